/*
 * Stand-in for the com.cy.cy offer-wall SDK's base class of its store providers: empty.
 */
package com.cy.cy.libs.adsbase.store;

public class StoreHolder {
}
