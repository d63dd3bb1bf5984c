/*
 * ZXing Writer that passes each encode call unchanged to one QRCodeWriter. The format must be
 * QR_CODE, since QRCodeWriter rejects other formats.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

/**
 * 二维码矩阵生成：交给 ZXing 的 QRCodeWriter
 */
public class QrMatrixWriter implements Writer {

    private final QRCodeWriter writer = new QRCodeWriter();

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return writer.encode(contents, format, width, height);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map<EncodeHintType, ?> hints) throws WriterException {
        // Hints such as error-correction level or margin are passed through exactly as given.
        return writer.encode(contents, format, width, height, hints);
    }
}
