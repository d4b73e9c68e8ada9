/*
 * Declares an empty public class with no fields or methods.
 */
package sydaro.yoda_sons;

public class DataBindingInfo {}
