/*
 * Replaces PdfRenderer and its Page under Robolectric. The constructor reads the whole descriptor
 * and counts page objects. openPage checks the index and builds a real Page, whose shadowed
 * constructor keeps that index. Every page reports 595 × 842 points, the A4 size in PDF units, and
 * rendering only fills the bitmap with white.
 */
package com.sytevia.repoapp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's PDF renderer (native pdfium, which Robolectric lacks): counts the
 * document's pages and draws each page as a plain white sheet.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject private PdfRenderer realRenderer;
    private int pageCount;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(input.getFileDescriptor())) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        }
        // ISO-8859-1 maps each byte to one character, so binary streams decode without error. The
        // lookahead skips "/Type /Pages" tree nodes. For example, a file with one "/Type/Pages"
        // and two "/Type /Page" entries counts 2 pages.
        Matcher page = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(bytes.toString("ISO-8859-1"));
        while (page.find()) pageCount++;
        // Input with no page object is rejected like a file that is not a PDF.
        if (pageCount == 0) throw new IOException("not a PDF document");
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= pageCount) throw new IllegalArgumentException("Invalid page index");
        // The constructor call goes through ShadowPage's __constructor__, which records the index
        // that getIndex later returns.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.index = index;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return 595;
        }

        @Implementation
        protected int getHeight() {
            return 842;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
        }
    }
}
