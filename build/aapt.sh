#!/bin/bash
# Unpacks the AARs (copied to target/aar by maven-dependency-plugin) into target/classes, compiles the app's
# resources with theirs by Debian's aapt against framework-res.apk, writes R for the app and every library package,
# and tells Robolectric where the compiled resources are. aapt 1 does not read <id name=".."/>, so the AARs' values
# files are rewritten to <item type="id" .../> first. Ids that the given R.java held are pinned in values/public.xml.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r
RES=(-S src/main/res)
PKGS=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n; mkdir -p $d
  unzip -qo "$a" -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' > /dev/null 2>&1
  # Kotlin finds a library's top-level functions (core-ktx's extensions) through its META-INF/*.kotlin_module.
  [ -f $d/classes.jar ] && { unzip -qo $d/classes.jar 'META-INF/*.kotlin_module' -d $T/classes > /dev/null 2>&1 || true; }
  [ -d $d/res ] && find $d/res -name "*.xml" -path "*values*" -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then RES+=(-S $d/res); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && PKGS+=($p)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/classes/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/classes/resources.ap_
android_custom_package=com.mirora.player
P
