/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.CanvasWrapper: a Canvas to draw
 * lines, rectangles and text on.
 */
package anywheresoftware.b4j.objects;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

public class CanvasWrapper extends NodeWrapper<Canvas> {
	public void setWidth(double width) {
		getObject().setWidth(width);
	}

	public void setHeight(double height) {
		getObject().setHeight(height);
	}

	public void ClearRect(double x, double y, double width, double height) {
		getObject().getGraphicsContext2D().clearRect(x, y, width, height);
	}

	public void DrawLine(double x1, double y1, double x2, double y2, Paint color, double strokeWidth) {
		GraphicsContext g = getObject().getGraphicsContext2D();
		g.setStroke(color);
		g.setLineWidth(strokeWidth);
		g.strokeLine(x1, y1, x2, y2);
	}

	/** A filled rectangle, or its outline drawn with strokeWidth. */
	public void DrawRect(double x, double y, double width, double height, Paint color, boolean filled, double strokeWidth) {
		GraphicsContext g = getObject().getGraphicsContext2D();
		if (filled) {
			g.setFill(color);
			g.fillRect(x, y, width, height);
		} else {
			g.setStroke(color);
			g.setLineWidth(strokeWidth);
			g.strokeRect(x, y, width, height);
		}
	}

	/** Text with its baseline at y; alignment is a javafx TextAlignment. */
	public void DrawText(String text, double x, double y, Font font, Paint color, Object alignment) {
		GraphicsContext g = getObject().getGraphicsContext2D();
		g.setFont(font);
		g.setFill(color);
		g.setTextAlign((TextAlignment) alignment);
		g.fillText(text, x, y);
	}

	/** The canvas as an image. */
	public ImageViewWrapper.ImageWrapper Snapshot() {
		ImageViewWrapper.ImageWrapper img = new ImageViewWrapper.ImageWrapper();
		img.setObject(getObject().snapshot(null, null));
		return img;
	}
}
