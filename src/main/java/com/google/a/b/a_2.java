/*
 * Encodes text as a QR code and scales the resulting grid into an output at least as large as
 * requested. The public entry checks its inputs, picks an error correction level, has
 * com.google.a.b.b.c.a fill a g object, and hands that object to the private scaler, which centres
 * the grid using whole-number blocks.
 */
package com.google.a.b;

import com.google.a.a.b;
import com.google.a.b.b.g;
import com.google.a.b_2;
import com.google.a.c;

import java.util.Map;

public final class a_2 {
    /**
     * Each side gets 4 extra cells of margin, and the scale factor is the largest whole number
     * that fits both ways. Example: a 21x21 grid at 200x200 pads to 29, multiple is 200/29 = 6,
     * and leftPadding is (200 - 126)/2 = 37; a width of 0 gives output 29, multiple 1 and padding
     * 4.
     */
    private static b a(g code, int width, int height) {
        com.google.a.b.b.b input = code.g();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.b();
        int inputHeight = input.a();
        int paddedWidth = inputWidth + 8;
        int paddedHeight = inputHeight + 8;
        int outputWidth = Math.max(width, paddedWidth);
        int outputHeight = Math.max(height, paddedHeight);
        int multiple = Math.min(outputWidth / paddedWidth, outputHeight / paddedHeight);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (multiple * inputHeight)) / 2;
        b output = new b(outputWidth, outputHeight);
        int outputY = topPadding;
        for (int inputY = 0; inputY < inputHeight; inputY++) {
            int outputX = leftPadding;
            for (int inputX = 0; inputX < inputWidth; inputX++) {
                // Only cells equal to 1 draw a multiple-by-multiple block; all other cells stay
                // unset.
                if (input.a(inputX, inputY) == (byte) 1) {
                    output.a(outputX, outputY, multiple, multiple);
                }
                outputX += multiple;
            }
            outputY += multiple;
        }
        return output;
    }

    public static b a(String contents, com.google.a.a_2 format, int width, int height, Map<b_2, ?> hints) throws c {
        if (contents.length() == 0) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format == com.google.a.a_2.QR_CODE) {
            if (width >= 0 && height >= 0) {
                com.google.a.b.a.a_2 errorCorrectionLevel;
                com.google.a.b.a.a_2 defaultLevel = com.google.a.b.a.a_2.L;
                // With null hints or no level in them, level L is used.
                if (hints == null || (errorCorrectionLevel = (com.google.a.b.a.a_2) hints.get(b_2.ERROR_CORRECTION)) == null) {
                    errorCorrectionLevel = defaultLevel;
                }
                g code = new g();
                com.google.a.b.b.c.a(contents, errorCorrectionLevel, hints, code);
                return a(code, width, height);
            }
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        } else {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
    }

    public static b a(String contents, com.google.a.a_2 format, int width, int height) throws c {
        return a(contents, format, width, height, null);
    }
}
