#!/usr/bin/env bash
# Unzips the AAR dependencies onto the class path and links the app's resources with theirs into R classes
# and the resource APK that Robolectric reads (shared/BUILD.md).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/flat" "$target/classes" "$target/test-classes/com/android/tools"

packages=com.samsung.android.multistar
resargs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
    # framework-res.apk is Android 10: it has no android:lStar, nor what the -v30 and later folders name
    rm -rf "$dir"/res/*-v3[0-9] "$dir"/res/*-v3[0-9]-*
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i '/android:lStar/d' {} + 2>/dev/null || true
    # Android 10's aapt2 knows no <macro>: put each macro's value where it is used
    if grep -q '<macro' "$dir/res/values/values.xml" 2>/dev/null; then
      python3 - "$dir/res" <<'PY'
import pathlib, re, sys
res = pathlib.Path(sys.argv[1])
values = res / 'values' / 'values.xml'
text = values.read_text()
macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
values.write_text(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text))
for f in res.rglob('*.xml'):
    t = f.read_text()
    while '@macro/' in t:
        t = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], t)
    f.write_text(t)
PY
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$target/flat/$name.zip"
    fi
    touch "$dir/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages=$packages:$pkg
  [ -f "$target/flat/$name.zip" ] && resargs+=(-R "$target/flat/$name.zip")
done

rm -f "$target/flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$target/flat/app.zip"
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt2 link -o "$target/resources.ap_" -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" \
  "${resargs[@]}" -R "$target/flat/app.zip" --auto-add-overlay \
  --java "$target/generated-sources/r" --extra-packages "$packages"

# androidx.core reads this index at run time; it is the attribute dropped above
core=$target/generated-sources/r/androidx/core/R.java
if [ -f "$core" ]; then
  sed -i 's/^\(\s*\)public static final int ColorStateListItem_lStar=\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' "$core"
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.samsung.android.almenex
PROPS
