#!/bin/bash
# Android resource step of the Maven build (generate-sources, after maven-dependency-plugin copied every AAR,
# transitive ones too, to target/aar/). Needs: apt-get install -y aapt android-framework-res
#  1. unpacks each AAR and puts its classes.jar (and libs/*.jar) into target/classes, where javac, kotlinc
#     and surefire all find them;
#  2. merges the app's res with every AAR's res in one aapt 1 run into target/resources.ap_ (assets too),
#     writing R.java for the app package and for each library package that has resources;
#  3. tells Robolectric (binary resources) where that apk is.
set -euo pipefail
out=$PWD/target
gen=$out/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$out/classes" "$out/test-classes/com/android/tools"
res=() assets=() pkgs=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
for file in "$out"/aar/*.aar; do
  aar=${file%.aar}/
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$out/classes" && jar xf "$jar"); fi
  done
  if [ -d "$aar"res ]; then
    # AAR res is written for aapt2; aapt 1 wants <item type="id">, no format on android: attrs, no forward @id/
    find "$aar"res -name '*.xml' -exec sed -E -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' {} +
    res+=(-S "$aar"res)
  fi
  if [ -d "$aar"assets ]; then assets+=(-A "$aar"assets); fi
  if [ -s "$aar"R.txt ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
