/*
 * Declares an empty MarkerRenderer class with no members or behaviour.
 */
package eu.weldador.zengomaps

class MarkerRenderer {

}
