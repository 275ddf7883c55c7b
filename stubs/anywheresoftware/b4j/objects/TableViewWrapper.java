/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.TableViewWrapper: a TableView
 * whose rows are Object[] and whose columns (set with SetColumns) show the row's values in order.
 */
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

public class TableViewWrapper extends NodeWrapper<TableView<Object[]>> {

	/** Replaces the columns by one column per header; column i shows row[i]. */
	public void SetColumns(List headers) {
		getObject().getColumns().clear();
		for (int i = 0; i < headers.getSize(); i++) {
			final int index = i;
			TableColumn<Object[], Object> c = new TableColumn<Object[], Object>(String.valueOf(headers.Get(i)));
			c.setCellValueFactory(cell -> new ReadOnlyObjectWrapper<Object>(
					index < cell.getValue().length ? cell.getValue()[index] : null));
			c.setCellFactory(column -> new TableCell<Object[], Object>() {
				@Override
				protected void updateItem(Object item, boolean empty) {
					super.updateItem(item, empty);
					if (empty || item == null) {
						setText(null);
						setGraphic(null);
					} else if (item instanceof Node) {
						setText(null);
						setGraphic((Node) item);
					} else {
						setText(BA.ObjectToString(item));
						setGraphic(null);
					}
				}
			});
			getObject().getColumns().add(c);
		}
	}

	public void SetColumnWidth(int column, double width) {
		getObject().getColumns().get(column).setPrefWidth(width);
	}

	public void SetColumnSortable(int column, boolean sortable) {
		getObject().getColumns().get(column).setSortable(sortable);
	}

	public void SetColumnVisible(int column, boolean visible) {
		getObject().getColumns().get(column).setVisible(visible);
	}

	/** The table's own rows (Object[]) as a List. */
	public List getItems() {
		return AbsObjectWrapper.ConvertToWrapper(new List(), getObject().getItems());
	}

	/** The selected row index, or -1. */
	public int getSelectedRow() {
		return getObject().getSelectionModel().getSelectedIndex();
	}

	public void setSelectedRow(int row) {
		if (row < 0)
			getObject().getSelectionModel().clearSelection();
		else
			getObject().getSelectionModel().clearAndSelect(row);
	}

	/** The values of the selected row, or null. */
	public Object[] getSelectedRowValues() {
		return getObject().getSelectionModel().getSelectedItem();
	}

	public void ScrollTo(int row) {
		getObject().scrollTo(row);
	}
}
