#!/usr/bin/env bash
# Puts the classes of the AARs that the pom copied on the class paths, and builds the resource
# table and the R classes of the library packages with Debian's aapt (aapt1), which merges no
# library manifests and reads the framework of API 29.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
res_args=() packages=()
for kind in main test; do
  classes=$T/classes
  [ "$kind" = test ] && classes=$T/test-classes
  mkdir -p "$classes"
  for aar in "$T"/aar/"$kind"/*.aar; do
    dir=$T/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ "$kind" = main ] || continue
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      # aapt1 takes no <id name="x"/> in library values and knows no android:lStar (API 31).
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
rm -rf "$GEN" && mkdir -p "$GEN"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_"
# The app's own R is src/main/java/com/quavotor/aurorafm/R.java, its ids pinned by public.xml.
rm "$GEN/com/quavotor/aurorafm/R.java"
# androidx.core reads ColorStateListItem_android_lStar: it points at the library's own lStar.
find "$GEN" -name R.java -exec sed -i -E \
  's#^( *)public static (final )?int ColorStateListItem_lStar *= *([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#' {} +
config=$T/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.quavotor.aurorafm
PROPS
