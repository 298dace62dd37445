/*
 * Pairs a drawable resource id with a string resource id; both default to -1.
 */
package eu.weldador.artnouveau.model

data class TutorialPage(
    val drawableResourceId: Int = -1,
    val stringResourceId: Int = -1
)
