#!/usr/bin/env bash
# Unpacks the AARs Maven resolved onto the class path and makes R and the resource table with
# Debian's aapt (see ../shared/BUILD.md). Run by Maven in generate-sources.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt"
list() { tr ':' '\n' < "$1"; echo; }
runtime=$(list "$T/aars-runtime.txt" | grep . || true)
res_args=() pkgs=()
unpack() { # unpack AAR into DIR, its classes into OUT
  local aar=$1 out=$2 d
  d="$T/aar/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  echo "$d"
}
while read -r aar; do
  [ -n "$aar" ] || continue
  d=$(unpack "$aar" "$T/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 rewrites of AAPT2-only syntax
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */)?>(</id>)?#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$d/res" | sed 's#@+id/##' | sort -u || true)
    if [ -n "$ids" ]; then
      mkdir -p "$d/res/values"
      { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$d/res/values/aar_ids.xml"
    fi
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done <<< "$runtime"
# test-only AARs (androidx.test and the like) go to the test classes
while read -r aar; do
  [ -n "$aar" ] || continue
  grep -qxF "$aar" <<< "$runtime" || unpack "$aar" "$T/test-classes" > /dev/null
done < <(list "$T/aars-all.txt")
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$FW" -J "$T/generated-sources/aapt" --extra-packages "$extra" -F "$T/resources.ap_"
