#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs, copies the sources that are in the
# build (src/main/java and stubs/java, less the patterns in build/exclude/*.txt) to target/src-main,
# and has Debian's aapt write R.java and the resources APK that Robolectric loads.
set -e
out="$1"; root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$out/classes" "$out/aar-x" "$out/generated-sources/r"
pkgs="com.my.baselibrary:com.qualerix.hrm.library:com.qualerix.albumlibrary:in.srain.cube.views.ptr"
sres=()
for aar in $(find "$out/aars" -name '*.aar' | sort); do
  rel="${aar#$out/aars/}"; x="$out/aar-x/${rel//\//_}"
  if [ ! -d "$x" ]; then
    mkdir -p "$x" && unzip -qo "$aar" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$j" ] && unzip -qn "$j" -x 'META-INF/*' -d "$out/classes" || true
    done
  fi
  [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && sres+=(-S "$x/res")
  p=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ -d "$x/res" ] && pkgs="$pkgs:$p"
done
python3 "$root/build/copy_sources.py" "$root" "$out/src-main" main
for apklib in $(find "$out/aars" -name '*.apklib' | sort); do
  x="$out/aar-x/$(basename "$apklib" .apklib)"
  [ -d "$x" ] || { mkdir -p "$x" && unzip -qo "$apklib" -d "$x"; }
  (cd "$x/src" && find . -name "*.java" ! -name "PullToRefreshWebView*.java" | tar -cf - -T - | tar -xf - -C "$out/src-main")
  sres+=(-S "$x/res"); pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
python3 "$root/build/copy_sources.py" "$root" "$out/src-test" test
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${sres[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -F "$out/resources.ap_" $( [ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets" )
