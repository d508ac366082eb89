// Stand-in for HolographicDisplays API v2 (TextLine).
package com.gmail.filoghost.holographicdisplays.api.line;

public interface TextLine extends HologramLine {
}
