/*
 * Stand-in for the com.cy.cy offer-wall SDK's transfer (progress) listener type. The stand-in
 * transfers nothing, so nothing is ever reported through it.
 */
package com.cy.cy.libs.common.net.transfer.listener;

public interface TransferListener {
}
