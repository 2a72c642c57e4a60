// Stand-in for the qukan media player: what it reports of a playback.
package com.qukan.media.player;

public class QkmPlayData {
}
