package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/** The elevation profile of the result dialog, drawn as in the PDF, scaled by the screen density. */
public final class ElevationProfileView extends View {
    public final RoadmapUi ui;
    public final Route route;

    public ElevationProfileView(RoadmapUi ui, Context context, Route route) {
        super(context);
        this.ui = ui;
        this.route = route;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        PdfReport.drawElevationChart(canvas, route, new RectF(0, 0, getWidth(), getHeight()), ui.density);
    }
}
