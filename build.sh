#!/bin/bash -e
# Builds the app with Capacitor and its libraries, then runs the test, which starts it in Robolectric.
T=target C=node_modules/@capacitor/android/capacitor/src/main
npm ci
mkdir -p $T/g
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>'
for d in androidx.appcompat:appcompat:1.4.2:aar androidx.coordinatorlayout:coordinatorlayout:1.2.0:aar androidx.webkit:webkit:1.14.0:aar org.apache.cordova:framework:10.1.1:aar org.robolectric:android-all:14-robolectric-10818077 org.robolectric:robolectric:4.18.1 junit:junit:4.13.2; do
  IFS=: read g a v t <<<$d
  echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type></dependency>"
done
echo '</dependencies></project>'; } >$T/pom.xml
mvn -q -f $T/pom.xml dependency:copy-dependencies -DoutputDirectory=lib
for f in $T/lib/*.aar; do
  n=${f%.aar}; unzip -qod $n $f; cp $n/classes.jar $n.jar
  [ -d $n/res ] && aapt2 compile --dir $n/res -o $n.zip && L="$L $n.zip"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $n/AndroidManifest.xml)
done
aapt2 compile --dir $C/res -o $T/c.zip
aapt2 compile --dir src/main/res -o $T/a.zip
awk '/class /{c=$5} /int /{n=$4; if(c=="style")gsub("_",".",n); print "com.rentenor.monster:" c "/" n " = " substr($6,1,10)}' src/main/java/com/rentenor/monster/R.java >$T/ids
aapt2 link -o $T/app.apk -I $T/lib/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $C/assets $L -R $T/c.zip -R $T/a.zip --auto-add-overlay --stable-ids $T/ids --java $T/g --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -nowarn -d $T/classes -cp "$T/lib/*" $(find src/main/java $C/java $T/g src/test/java -name '*.java')
java -cp "$T/classes:$T/lib/*:src/test/resources" org.junit.runner.JUnitCore com.rentenor.monster.MainActivityTest
