/*
 * Empty BinaryMessage subtype serving as ChartView's shared default legend style.
 */
package com.gallenia.libs.chart;

import com.gallenia.libs.message.BinaryMessage;

class DefaultLegendStyle extends BinaryMessage {
}
