/*
 * Empty TextMessage subtype serving as ChartView's shared default axis style.
 */
package com.gallenia.libs.chart;

import com.gallenia.libs.message.TextMessage;

class DefaultAxisStyle extends TextMessage {
}
