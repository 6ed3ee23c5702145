// Stand-in for yjing's imageeditlibrary (com.yjing.imageeditlibrary; not served by Maven), under the obfuscated names the app's files use:
// c_2 is Matrix3, a 3x3 matrix of nine floats (row by row): c() gives its inverse, b() its values.
package com.yjing.imageeditlibrary.b;

public class c_2 {
    private final float[] data;

    public c_2(float[] values) {
        data = values.clone();
    }

    public float[] b() {
        return data.clone();
    }

    public c_2 c() {
        float[] m = data;
        float det = m[0] * (m[4] * m[8] - m[5] * m[7]) - m[1] * (m[3] * m[8] - m[5] * m[6]) + m[2] * (m[3] * m[7] - m[4] * m[6]);
        if (det == 0) {
            return new c_2(m);
        }
        float[] inv = new float[]{
                (m[4] * m[8] - m[5] * m[7]) / det, (m[2] * m[7] - m[1] * m[8]) / det, (m[1] * m[5] - m[2] * m[4]) / det,
                (m[5] * m[6] - m[3] * m[8]) / det, (m[0] * m[8] - m[2] * m[6]) / det, (m[2] * m[3] - m[0] * m[5]) / det,
                (m[3] * m[7] - m[4] * m[6]) / det, (m[1] * m[6] - m[0] * m[7]) / det, (m[0] * m[4] - m[1] * m[3]) / det};
        return new c_2(inv);
    }
}
