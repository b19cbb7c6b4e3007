/*
 * Turns text into a QR bitmap and publishes it through LiveData, so observers get each new code or
 * null. The value is held by the ViewModel, which outlives the screen being rebuilt.
 */
package com.belnonia.viewmodel;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeViewModel extends ViewModel {
    /**
     * This is the requested side length in pixels; the loops below use the matrix's own size.
     */
    private static final int SIZE = 400;
    private final MutableLiveData<Bitmap> qrCodeBitmap = new MutableLiveData<>();

    public LiveData<Bitmap> getQrCodeBitmap() {
        return qrCodeBitmap;
    }

    /**
     * Emits the text as a black-on-white QR code, or null when it cannot be encoded (empty text).
     */
    public void createQrCode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Pixels are stored row by row at index y*width+x; with width 400, point (3, 2) lands
            // at 803.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // setValue must be called on the main thread, so createQrCode must be too.
            qrCodeBitmap.setValue(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        } catch (WriterException | IllegalArgumentException e) {
            // Empty content throws IllegalArgumentException and content too long for a QR code
            // throws WriterException; both publish null.
            qrCodeBitmap.setValue(null);
        }
    }
}
