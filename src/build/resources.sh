#!/usr/bin/env bash
# Resource step of the Maven build: puts the classes of every unpacked AAR on the class path
# (in the output folder), and has Debian's aapt make R for the app and for each library, and the
# resource APK that Robolectric loads (binary resources mode).
# Usage: resources.sh BUILD_DIR   (run by exec-maven-plugin in generate-sources)
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/../.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars=$out/aars
gen=$out/generated-sources/r
# javac adds what the processors wrote last time to its sources: start from none
rm -rf "$out/generated-sources/annotations" "$out/generated-test-sources/test-annotations"
mkdir -p "$out/classes" "$gen" "$out/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  stamp=$out/classes/META-INF/aars/$(basename "$dir")
  if [ ! -f "$stamp" ]; then
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    mkdir -p "$(dirname "$stamp")" && touch "$stamp"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages+=("$package")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.pelbetra.base
PROPS
