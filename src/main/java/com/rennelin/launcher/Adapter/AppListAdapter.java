/*
 * Feeds AppListModel items into a RecyclerView, showing each icon and name and drawing the icon
 * border in the color that Settings stores under "code". Taps and the long-press menu do not act
 * on their own. They set a type string on the model ("open", "shortcut" or "uunn") and pass the
 * item and its position to the onItemClickListner given to the constructor. filterList swaps the
 * backing list and setVIEW_TYPE swaps the row layout, and each then rebinds every row.
 */
package com.rennelin.launcher.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rennelin.launcher.Model.AppListModel;
import com.rennelin.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {

    Context context;
    /**
     * Replaced by filterList, so this holds whichever list was passed in last.
     */
    List<AppListModel> model;
    /**
     * 0 inflates app_list and 1 inflates list_layout. The layout applies to the whole adapter,
     * and getItemViewType reports it, so rows made with the other layout are not reused.
     */
    private int VIEW_TYPE = 0;

    /**
     * Only 0 and 1 are handled. With any other value onCreateViewHolder inflates nothing and
     * passes a null view to Holder.
     */
    public void setVIEW_TYPE(int VIEW_TYPE) {
        this.VIEW_TYPE = VIEW_TYPE;
        notifyDataSetChanged();
    }

    /**
     * Receives every open, shortcut and app-info request; the model's type field tells which one
     * it is.
     */
    public final onItemClickListner listner;

    public interface onItemClickListner {
        void onItemClick(AppListModel item, int position);
    }

    public AppListAdapter(Context context, List<AppListModel> model, onItemClickListner listner) {
        this.context = context;
        this.model = model;
        this.listner = listner;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.e("AppListAdapter", "" + VIEW_TYPE);
        View view = null;
        if (VIEW_TYPE == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list, parent, false);
        } else if (VIEW_TYPE == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
        }
        // view stays null unless VIEW_TYPE is 0 or 1.
        return new Holder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.viewBinder(model.get(position), listner);
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    /**
     * Keeps the given list itself rather than a copy, so later edits to it show after the next
     * notify.
     */
    public void filterList(ArrayList<AppListModel> filteredList) {
        model = filteredList;
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtAppName;
        ConstraintLayout openApp;
        /**
         * Read on every bind rather than cached, so a color saved in Settings appears on rows as
         * they are rebound.
         */
        SharedPreferences prefs;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtAppName = itemView.findViewById(R.id.txtAppName);
            openApp = itemView.findViewById(R.id.openApp);
            prefs = context.getSharedPreferences("color", Context.MODE_PRIVATE);
        }

        public void viewBinder(final AppListModel appListModel, final onItemClickListner listner) {
            // Falls back to "#ffffff" when no color has been saved. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            String color = prefs.getString("code", "#ffffff");
            imgIcon.setImageDrawable(appListModel.getIcon());
            // The cast below requires square_border to inflate as a GradientDrawable; the stroke
            // width of 1 is in pixels.
            imgIcon.setBackground(context.getDrawable(R.drawable.square_border));
            int colorCode = Color.parseColor(color);
            ((GradientDrawable) imgIcon.getBackground()).setStroke(1, colorCode);
            // Padding values are raw pixels, not dp.
            imgIcon.setPadding(12, 12, 12, 12);
            txtAppName.setText(appListModel.getName());


            openApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appListModel.setType("open");
                    // getAdapterPosition is read at click time, so it reflects moves since
                    // binding, but it can be RecyclerView.NO_POSITION (-1) while a layout update
                    // is pending.
                    listner.onItemClick(appListModel, getAdapterPosition());
                }
            });
            openApp.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, openApp);
                    popupMenu.getMenuInflater().inflate(R.menu.app_option, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Matches on the title text, so these strings must equal the titles in
                            // app_option. Any other item is consumed without a callback.
                            if (item.getTitle().equals("Create shortcut")) {
                                appListModel.setType("shortcut");
                                listner.onItemClick(appListModel, getAdapterPosition());
                            } else if (item.getTitle().equals("App info")) {
                                appListModel.setType("uunn");
                                listner.onItemClick(appListModel, getAdapterPosition());
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                    // Returning true consumes the long press, so the click listener above does not
                    // also fire.
                    return true;
                }
            });
        }

    }
}
