#!/usr/bin/env bash
# Packages the app's resources into target/stint.apk with aapt: src/main/res, the library art that R names (fetched
# from npm), and public ids read from R.java so that every id keeps its value. Unpacks androidx.test:monitor's classes.
# Usage: package-resources.sh ANDROID_ALL_JAR MONITOR_AAR (the build passes both).
set -euo pipefail
r=$PWD/src/main/java/com/alvinia/stint/R.java t=$PWD/target
rm -rf "$t/res" "$t/npm" && mkdir -p "$t/res/values" "$t/res/drawable" "$t/res/raw" "$t/npm" "$t/monitor"
cp -r src/main/res/. "$t/res"
awk 'BEGIN { print "<resources>" }
  /final class [a-z]/ { type = $5 }
  /static int/ { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
    print "  <public type=\"" type "\" name=\"" name "\" id=\"" $6 "\"/>" }
  END { print "</resources>" }' "$r" > "$t/res/values/public.xml"
cd "$t/npm"
npm pack --silent @expo/vector-icons@15.1.1 expo-router@59.0.1 @react-navigation/elements@2.9.46 > /dev/null
for p in @expo/vector-icons expo-router @react-navigation/elements; do
  mkdir -p "node_modules/$p"
  tar xzf "$(echo "${p#@}" | tr / -)"-[0-9]*.tgz -C "node_modules/$p" --strip-components=1
done
find node_modules -name '*.png' -o -name '*.ttf' | while read -r f; do
  name=$(echo "${f%.*}" | tr 'A-Z/' 'a-z_' | tr -cd 'a-z0-9_')
  if grep -q " $name = " "$r"; then
    [[ $f == *.png ]] && dir=drawable || dir=raw
    cp "$f" "$t/res/$dir/$name.${f##*.}"
  fi
done
cd "$t/monitor" && jar xf "$2" classes.jar && cd ..
aapt package -f -M ../src/main/AndroidManifest.xml -S res -I "$1" -F stint.apk
