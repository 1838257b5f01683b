#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R: Maven knows neither step.
# Runs in Maven's initialize phase, after copy-dependencies has put the AARs in target/aars.
#  - every AAR's classes.jar (and libs/*.jar) unpacked into target/classes;
#  - Debian's aapt over the app's res and every AAR's res: R for the app and each library
#    package, and target/pestiscan.ap_, the resource file that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
aars="$target/aars"
exploded="$target/aars-exploded"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$exploded" "$target/generated-sources/r"
mkdir -p "$exploded" "$target/generated-sources/r" "$target/classes"

resdirs=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$exploded/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$target/classes" && unzip -q -o "$jar" -x 'META-INF/*' 2>/dev/null) || [ $? -eq 11 ]; fi
  done
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages+=("$pkg")
  fi
  # AndroidX comes with easypermissions: its classes are needed, its resources clash with the
  # support library's of the same names; its R is made from the support library's.
  case "$name" in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/pestiscan.ap_"
