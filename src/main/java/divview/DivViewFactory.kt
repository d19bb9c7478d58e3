package divview

import android.view.View
import expressions.ExpressionResolver
import model.Div

/** Creates the view for a div. */
fun interface DivViewFactory {
    /**
     * The div's expressions are read through resolver while the view is built.
     */
    fun create(div: Div, resolver: ExpressionResolver): View
}
