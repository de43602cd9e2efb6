/*
 * Empty class with no members that neither extends nor declares anything.
 */
package sade;

public class SADExceptionBanco {
}
