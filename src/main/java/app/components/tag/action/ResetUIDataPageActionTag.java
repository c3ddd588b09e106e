package app.components.tag.action;

import app.utils.ComponentUtils;
import app.utils.DataTableSorter;

import java.io.Serializable;

import javax.faces.component.UIData;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

/**
 * resets the pager of the given {@link UIData}
 * possible modes are:
 * - first resets to the first page, default
 * - last  resets to the last page
 * - current keeps the position. if out of bounds this will be corrected 
 */
public class ResetUIDataPageActionTag  extends ListenerInterceptorActionTag {

	private static final long serialVersionUID = 2593884942001555655L;
	
	public static final String MODE_TO_FIRST = "first";
	public static final String MODE_TO_LAST = "last";
	public static final String MODE_TO_CURRENT = "current";

	private String _for = "";
	private String mode = MODE_TO_FIRST;
	/**
	 * By default, a table that the sorter has set up is re-sorted after paging.
	 */
	private boolean sort = true;
	
	
	@Override
	public void release() {
		super.release();
		this._for = null;
		this.mode = null;
	}
	
	/**
	 * Sets the id of the component to affect. Also look at {@link ComponentUtils#findNearestComponentById(javax.faces.context.FacesContext, UIComponent, String)}.
	 * @param _for
	 */
	public void setFor(String _for) {
		this._for = _for;
	}
	
	public void setMode(String mode) {
		if (MODE_TO_FIRST.equalsIgnoreCase(mode) || MODE_TO_LAST.equalsIgnoreCase(mode) || MODE_TO_CURRENT.equalsIgnoreCase(mode)){
			this.mode = mode;
		} else {
			throw new IllegalArgumentException("Value for atribute mode is not valid!");
		}
	}
	
	@Override
	protected ActionListener getActionListener() {
		if (this._for == null){
			return null;
		} else {
			return new DelegateActionListener(this._for, this.mode, this.sort);
		}
	}
	
	
	private static class DelegateActionListener implements ActionListener, Serializable{
		private static final long serialVersionUID = 7563038545797333963L;
		private final String _for;
		private final String mode;
		private final boolean sort;
		
		public DelegateActionListener(String _for, String mode, boolean sort) {
			this._for = _for;
			this.mode = mode;
			this.sort = sort;
		}
		
		@Override
		public void processAction(ActionEvent actionEvent)
				throws AbortProcessingException {
			// The id must resolve to a UIData. Otherwise the cast throws, and a missing component
			// causes a NullPointerException.
			UIData uiData = (UIData)ComponentUtils.getInstance()
				.findNearestComponentById(FacesContext.getCurrentInstance(), actionEvent.getComponent(), this._for);
			
			int first = 0;

			// A rows value of 0 means all rows are shown on one page, so first stays 0.
			if (uiData.getRows() > 0){
				
				if (MODE_TO_LAST.equalsIgnoreCase(this.mode)){
					// With 25 rows and 10 per page, this gives (25/10)*10 = 20, the start of the
					// last page.
					first = (uiData.getRowCount() / uiData.getRows()) * uiData.getRows();
				} else if (MODE_TO_CURRENT.equalsIgnoreCase(this.mode)){
					first = uiData.getFirst();
				}
				
				if (first >= uiData.getRowCount()){
					// When first is past the end, it moves to the start of the last page. For 30 rows
					// and 10 per page: 29/10*10 = 20; for 42 rows: 41/10*10 = 40.
					first = ((uiData.getRowCount() - 1) / uiData.getRows()) * uiData.getRows();
				}
				
				// An empty table or an unknown row count of -1 gives 0 here; any negative start is
				// clamped to 0.
				if (first < 0){
					first = 0;
				}
			}

			uiData.setFirst(first);
			// Sorting is applied only to tables that DataTableSorter has already initialised.
			if (this.sort && DataTableSorter.isInitialized(uiData)){
				DataTableSorter.sortDataTable(uiData);
			}
		}
	}

	public void setSort(boolean sort) {
		this.sort = sort;
	}
}
