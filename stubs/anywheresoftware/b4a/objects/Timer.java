/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.objects.Timer: raises <eventname>_tick on
 * the FX thread every interval while enabled (a JavaFX Timeline).
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.util.Duration;

public class Timer {
	private BA ba;
	private String event;
	private long interval;
	private boolean enabled;
	private Timeline timeline;

	/** A new, disabled timer; a running one initialized again is stopped first. */
	public void Initialize(BA ba, String eventName, long intervalMs) {
		setEnabled(false);
		this.ba = ba;
		this.event = eventName.toLowerCase() + "_tick";
		this.interval = intervalMs;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (enabled == this.enabled)
			return;
		this.enabled = enabled;
		onFxThread(() -> {
			if (timeline != null) {
				timeline.stop();
				timeline = null;
			}
			if (this.enabled) {
				final Timeline t = new Timeline(new KeyFrame(Duration.millis(interval), e -> Platform.runLater(this::tick)));
				t.setCycleCount(Animation.INDEFINITE);
				timeline = t;
				t.play();
			}
		});
	}

	private void tick() {
		if (enabled)
			ba.raiseEvent(this, event);
	}

	private static void onFxThread(Runnable r) {
		if (Platform.isFxApplicationThread())
			r.run();
		else
			Platform.runLater(r);
	}
}
