package np.com.sureshkhatiwada.ims.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;

import com.google.android.gms.vision.face.Face;

/**
 * Shows a picture with a box around each face found in it. Until setContent is called it is a
 * plain ImageView.
 */
public class FaceView extends ImageView {

    private Bitmap bitmap;
    private SparseArray<Face> faces;
    private final Paint boxPaint = new Paint();

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(5);
    }

    public void setContent(Bitmap bitmap, SparseArray<Face> faces) {
        this.bitmap = bitmap;
        this.faces = faces;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // The bitmap is scaled to fit the view, and the face boxes with it.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight());
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (int i = 0; i < faces.size(); i++) {
            Face face = faces.valueAt(i);
            PointF position = face.getPosition();
            canvas.drawRect(position.x, position.y, position.x + face.getWidth(),
                    position.y + face.getHeight(), boxPaint);
        }
        canvas.restore();
    }
}
