#!/usr/bin/env bash
# Compiles the Android resources with Debian's aapt; pom.xml runs it in generate-sources after the
# aars are copied to target/aars. The libraries' classes go to target/classes, their R classes
# to target/generated-sources/r; the app's own R is the committed R.java.
set -euo pipefail
target=$1
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$target/classes"
overlays=() packages=()
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  [ -d "$dir/res" ] || continue
  # aapt1 reads neither <id name=".."/> nor a format on a redeclared android: attr.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
  overlays+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -0 wav -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_" -J "$gen"
rm -rf "$gen/com/dalrorix"
