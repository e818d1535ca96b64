#!/bin/sh
# Unpacks each AAR that Maven copied into $1, puts its classes into $2 and lets Debian's aapt make
# every R (the app's and each library's) into $3, with the packaged resources in $4.
# Usage: aapt.sh AAR_DIR CLASSES_DIR R_DIR RESOURCES_AP FRAMEWORK_RES
set -e
aars=$1; classes=$2; rdir=$3; ap=$4; framework=$5
base=$(cd "$(dirname "$0")" && pwd)
cd "$aars"
res=''; pkgs=''
for f in *.aar; do
    d=${f%.aar}
    rm -rf "$d"; mkdir "$d"; unzip -q -o "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$classes"; fi
    # aapt v1 does not know the <id name=...> tag of newer AARs
    if [ -f "$d/res/values/values.xml" ]; then sed -i 's/<id name=/<item type="id" name=/g' "$d/res/values/values.xml"; fi
    # aapt v1 wants an id declared before a layout refers to it with @id/
    if [ -d "$d/res/layout" ]; then
        ids=$(cat "$d"/res/layout*/*.xml | grep -o '@+\?id/[A-Za-z0-9_]*' | sed 's/.*id\///' | sort -u)
        [ -n "$ids" ] && { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$d/res/values/aapt_ids.xml"
    fi
    [ -d "$d/res" ] && res="$res -S $aars/$d/res"
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # me.dm7.barcodescanner.zxing keeps the R file of the first commit
    case "$p" in ''|me.dm7.barcodescanner.zxing|mobi.pellerel.*) ;; *) pkgs="$pkgs:$p" ;; esac
done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    -I "$framework" -J "$rdir" -F "$ap" -A "$base/src/main/assets" --extra-packages "${pkgs#:}"
# The app's R is compiled here: the first commit's R.java (a list of the names the code uses) stays
# out of javac, and the pom's exclude of it would also drop the generated one.
javac -nowarn -d "$classes" "$rdir/cu/lestebang/utiletecsa/R.java"
