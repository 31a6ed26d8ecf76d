# Run by Maven from target/: puts the classes of the AARs that it copied to aar/ on the class path,
# links their resources with the app's into res.apk, makes R for the app and each AAR, and compiles
# the stand-in in stubs/ onto the test class path.
set -e
rm -rf x gen && mkdir -p x gen classes test-classes
for a in aar/*.aar; do
  d=x/$(basename $a .aar) && unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes -x 'META-INF/*'
  [ ! -d $d/res ] || res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' x/*/AndroidManifest.xml | paste -sd:)
javac -nowarn -d classes $(find gen -name '*.java')
javac -d test-classes ../stubs/android/app/wallpaper/WallpaperDescription.java
