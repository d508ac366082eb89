// Stand-in for HolographicDisplays API v2 (HologramLine).
package com.gmail.filoghost.holographicdisplays.api.line;

public interface HologramLine {
}
