// Stand-in for yjing's imageeditlibrary (com.yjing.imageeditlibrary; not served by Maven), under the obfuscated names the app's files use:
// c_2 is the callback told when an editor has saved its work into the main image.
package com.yjing.imageeditlibrary.a.a;

public interface c_2 {
    void a();
}
