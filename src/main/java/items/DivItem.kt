package items

import expressions.ExpressionResolver
import model.Div

/** A child of a container together with the resolver its expressions use. */
class DivItem(val div: Div, val resolver: ExpressionResolver)
