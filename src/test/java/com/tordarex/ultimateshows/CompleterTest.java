/*
 * Checks /us tab completion on the test server. Each type call runs one line and returns what it
 * printed, and a "tab" line prints the offered completions after [tab], separated by commas.
 */
package com.tordarex.ultimateshows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CompleterTest extends ServerTest {

    @Test
    void tabOffersSectionsActionsAndPlaceholders() throws Exception {
        start();
        // Sections come out in the order they were registered.
        assertEquals("[tab] spotlight, show, projections, help, ridecounter, firework, rfirework, mblocks\n", type("tab us "));
        assertEquals("[tab] create, spawn, move, delete, remove\n", type("tab us mblocks "));
        assertEquals("[tab] <name>\n", type("tab us spotlight create "));
        assertEquals("[tab] |x|\n", type("tab us spotlight create beam "));
        // The full alias ultimateshows completes in the same way, and a placeholder with spaces is
        // offered as one whole entry.
        assertEquals("[tab] <name of player>\n", type("tab ultimateshows ridecounter set coaster "));
    }

    @Test
    void onlyWhatStartsWithTheTypedTextIsOffered() throws Exception {
        start();
        assertEquals("[tab] create\n", type("tab us spotlight cr"));
        assertEquals("[tab] movingblocks\n", type("tab us help M"));
        // An unknown section offers nothing and prints an empty list.
        assertEquals("[tab] \n", type("tab us bogus "));
    }

    @Test
    void nothingPastAnActionsLastArgument() throws Exception {
        start();
        assertEquals("[tab] |world|\n", type("tab us spotlight create beam 1 2 3 "));
        // Once |world|, the last placeholder, is filled, nothing more is offered. An action
        // without placeholders offers nothing at all.
        assertEquals("[tab] \n", type("tab us spotlight create beam 1 2 3 world "));
        assertEquals("[tab] \n", type("tab us spotlight list "));
    }
}
