#!/bin/bash
# Unpacks the AARs that Maven resolved (target/aars.txt) onto the class path and runs Debian's aapt
# over src/main/res and the AARs' resources: R.java for the app's packages and the libraries', and
# target/aapt/resources.ap_ for Robolectric (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/aapt" "$target/generated-sources/aapt"
aars=()
IFS=: read -r -a aars < "$target/aars.txt" || true
res_args=()
packages="com.syvetor.basis:com.syvetor.map:com.syvetor.step:com.syvetor.yyw"
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    # Debian's aapt rejects <id name="x"/> in values files
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    fi
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
# framework-res.apk is API 29: androidx.core declares android:lStar (API 31); a one-attribute package gives it
shim="$target/aapt/lstar-shim.apk"
if [ ! -f "$shim" ]; then
  mkdir -p "$target/aapt/shim/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$target/aapt/shim/AndroidManifest.xml"
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$target/aapt/shim/res/values/attrs.xml"
  aapt package -f -x -M "$target/aapt/shim/AndroidManifest.xml" -S "$target/aapt/shim/res" -I "$framework" -F "$shim" > /dev/null 2>&1
fi
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --version-code 1 --version-name 1.0 \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -I "$shim" -J "$target/generated-sources/aapt" -F "$target/aapt/resources.ap_" \
  --extra-packages "$packages"
