/*
 * Declares a public class with no fields or methods beyond the implicit default constructor.
 */
package com.sytevia.repoapp.speech;

public class speech {

}
