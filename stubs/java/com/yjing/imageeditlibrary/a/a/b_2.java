// Stand-in for yjing's imageeditlibrary (com.yjing.imageeditlibrary; not served by Maven), under the obfuscated names the app's files use:
// b_2 is an editing mode's editor: a(callback) saves its work into the main image, c() leaves the
// mode, d() enters it.
package com.yjing.imageeditlibrary.a.a;

public interface b_2 {
    void a(c_2 callback);

    void c();

    void d();
}
