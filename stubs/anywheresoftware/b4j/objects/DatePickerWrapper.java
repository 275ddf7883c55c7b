/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.DatePickerWrapper: a DatePicker
 * whose date is read and set as ticks (milliseconds since 1970, local midnight).
 */
package anywheresoftware.b4j.objects;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import javafx.scene.control.DatePicker;

public class DatePickerWrapper extends NodeWrapper<DatePicker> {
	public long getDateTicks() {
		return getObject().getValue().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public void setDateTicks(long ticks) {
		getObject().setValue(LocalDate.ofInstant(Instant.ofEpochMilli(ticks), ZoneId.systemDefault()));
	}
}
