package sydaro.yoda_sons;

/*
 * Android Data Binding Library
 *
 * The DataBinding uses BR class to reference an id of data variables that could be used for binding
 * values to XML and Java.
 */
public class BR {
  /**
   * Id 0 stands for all bindable variables; no other ids are declared.
   */
  public static final int _all = 0;
}
