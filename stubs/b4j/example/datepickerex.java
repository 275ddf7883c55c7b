/*
 * Stand-in for the B4J library class module b4j.example.datepickerex: a date field over a JavaFX
 * DatePicker taken from a layout (the node passed to _initialize is the DatePicker, or a pane that
 * gets one). Dates are shown and typed as yyyy-MM-dd; _getdate gives the date in the current
 * DateTime date format.
 */
package b4j.example;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4j.objects.NodeWrapper;
import javafx.scene.Node;
import javafx.scene.control.DatePicker;
import javafx.scene.layout.Pane;
import javafx.util.StringConverter;

public class datepickerex {
	private DatePicker picker;
	private boolean autoCorrect;

	/** Callback and event name are kept by the library for its events; the program handles none. */
	public String _initialize(BA ba, Object callback, NodeWrapper.ConcreteNodeWrapper node, String eventName) throws Exception {
		Node n = node.getObject();
		if (n instanceof DatePicker) {
			picker = (DatePicker) n;
		} else if (n instanceof Pane) {
			picker = new DatePicker();
			((Pane) n).getChildren().add(picker);
		} else {
			throw new IllegalArgumentException("datepickerex needs a DatePicker or a Pane: " + n);
		}
		picker.setConverter(new StringConverter<LocalDate>() {
			@Override
			public String toString(LocalDate d) {
				return d == null ? "" : d.toString();
			}

			/** Text that is no date keeps the current date; with auto-correct 2023-02-30 becomes 2023-03-02. */
			@Override
			public LocalDate fromString(String s) {
				DateTimeFormatter f = DateTimeFormatter.ofPattern("uuuu-M-d")
						.withResolverStyle(autoCorrect ? ResolverStyle.LENIENT : ResolverStyle.STRICT);
				try {
					return LocalDate.parse(s.trim(), f);
				} catch (DateTimeParseException e) {
					return picker.getValue();
				}
			}
		});
		return "";
	}

	public String _setshowweeknumbers(boolean show) throws Exception {
		picker.setShowWeekNumbers(show);
		return "";
	}

	public String _setautocorrectdates(boolean correct) throws Exception {
		autoCorrect = correct;
		return "";
	}

	public String _now() throws Exception {
		picker.setValue(LocalDate.now());
		return "";
	}

	public String _setdateticks(long ticks) throws Exception {
		picker.setValue(Instant.ofEpochMilli(ticks).atZone(ZoneId.systemDefault()).toLocalDate());
		return "";
	}

	/** The picked date (local midnight) formatted with DateTime.DateFormat. */
	public String _getdate() throws Exception {
		LocalDate d = picker.getValue();
		if (d == null)
			throw new IllegalStateException("no date picked");
		return DateTime.Date(d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}
}
