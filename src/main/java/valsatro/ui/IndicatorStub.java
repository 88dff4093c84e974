/*
 * Empty package-private class with no members or behavior.
 */
package valsatro.ui;

class IndicatorStub {}
