/*
 * View for line chart data that adds no callbacks beyond IBaseView.
 */
package art.com.jdjdpm.part.art.iview;

import art.com.jdjdpm.utils.http.base.IBaseView;

public interface LineChartDataView extends IBaseView{
}
