#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files into target/aars/<name>, then compiles the app's
# resources with those of every AAR: the R classes of the app and of
# each library package, and the resource APK that Robolectric reads. Run by the pom in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
for file in target/aar-files/*.aar; do
  dir="target/aars/$(basename "$file" .aar)"
  [ -d "$dir" ] || { mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$file"); }
done
res=() packages=()
for aar in target/aars/*/; do
  [ -n "$(ls -A "$aar/res" 2>/dev/null)" ] || continue
  res+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
mkdir -p target/generated-sources/r
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
     --extra-packages "$(IFS=:; echo "${packages[*]}")" \
     -I /usr/share/android-framework-res/framework-res.apk \
     -F target/resources.ap_ -J target/generated-sources/r
