#!/bin/sh
# Makes R.java for the app and for each AAR's package, and the resources apk that Robolectric loads.
# Arguments: project dir, folder of unpacked AARs, R output dir, resources apk, framework-res.apk
base=$1; unpacked=$2; rdir=$3; apk=$4; framework=$5
res=""; packages=""
for d in "$unpacked"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages="$packages${packages:+:}$p"
done
assets=""
[ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
exec aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res $assets \
  -I "$framework" --extra-packages com.zaldetia.dropdownmenu${packages:+:$packages} -J "$rdir" -F "$apk"
