#!/usr/bin/env bash
# Build step (generate-sources): R classes from src/main/res with Debian's aapt, the support library's
# classes unpacked from its AARs into target/classes, and Robolectric's test config.
set -euo pipefail
target=$1 fwres=$2
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/generated-test-resources/com/android/tools"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${assets[@]}" \
  -I "$fwres" -F "$target/resources.ap_" \
  --extra-packages com.lanrobex.office.word:com.lanrobex.office.spreadsheet:com.lanrobex.office.lib.common:com.lanrobex.office.presentation.ui:com.lanrobex.extendedFormat
stamp=$target/aars/.unpacked
if [ ! -e "$stamp" ]; then
  for f in "$target"/aars/*.aar "$target"/aars/*.jar; do
    [ -e "$f" ] || continue
    if [[ $f == *.aar ]]; then
      unzip -qo "$f" classes.jar -d "$target/aars/tmp" || continue
      jar=$target/aars/tmp/classes.jar
    else
      jar=$f
    fi
    unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]  # 11: nothing but META-INF
    rm -rf "$target/aars/tmp"
  done
  unzip -qo "$target/test-aars/monitor.aar" classes.jar -d "$target/test-aars"
  touch "$stamp"
fi
{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$target/resources.ap_"
  echo "android_custom_package=com.lanrobex.office"
  if [ -d "$base/src/main/assets" ]; then echo "android_merged_assets=$base/src/main/assets"; fi
} > "$target/generated-test-resources/com/android/tools/test_config.properties"
