/*
 * Builds the summary tab for a certificate. A status text comes first, then who the certificate
 * was issued to and by and its validity dates, each block under a divider line. The layout runs
 * top to bottom, adding half-borders and item spacings to a running top offset. Names come from
 * field rows 6 (subject) and 3 (issuer), and only the last ", "-separated part of each is kept.
 * The certificate's refresh is called only after all fields have been read.
 */
package app.certificate;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETextArea;
import emo.ebeans.ETitle;

import app.ui.CommonMetrics;

import app.certificate.model.CertEntry;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * 常规选项卡，显示证书摘要
 */
public class CertSummaryPanel extends EPanel {

	private static final long serialVersionUID = 1L;

	public CertSummaryPanel(CertEntry cert, int width, int height, Color bg) {
		buildContent(cert, width, height, bg);
	}

	private void buildContent(CertEntry cert, int width, int height, Color bg) {
		int left = CommonMetrics.LINE_OFFSET * 2;
		ELabel label = new ELabel("证书信息");

		int top = CommonMetrics.HALF_BORDER;
		EBeanUtilities.added(label, this, left, top, 0, CommonMetrics.ITEM_SPACING);
		top += CommonMetrics.HALF_BORDER + label.getHeight();

		ETitle title = new ETitle("", width - CommonMetrics.LINE_OFFSET * 2);
		title.added(this, CommonMetrics.LINE_OFFSET, top);

		top += CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING;

		left = CommonMetrics.LINE_OFFSET * 2;

		String summary = cert.getSummary();
		// Order sets priority: a revoked certificate shows the revoked text even if it is also
		// expired or not yet valid, and only a certificate with none of the three flags keeps its
		// own summary.
		if (cert.isRevoked()) {
			summary = "该证书已经被吊销。";
		} else if (cert.isNotYetValid()) {
			summary = "该证书还未生效。";
		} else if (cert.isExpired()) {
			summary = "该证书已经过期。";
		}

		ETextArea summaryArea = new ETextArea(summary, this, left, top, width - CommonMetrics.LINE_OFFSET * 4, CommonMetrics.ITEM_SPACING * 4);
		summaryArea.setLineWrap(true);
		summaryArea.setOpaque(false);
		summaryArea.setEditable(false);
		summaryArea.setText(summary);
		summaryArea.setBorder(BorderFactory.createEmptyBorder());

		top += CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING * 4;

		title = new ETitle("", width - CommonMetrics.LINE_OFFSET * 2);
		title.added(this, CommonMetrics.LINE_OFFSET, top);

		top += CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING;
		String[][] fields = cert.getFields();
		// 只显示最后一个 ", " 之后的部分
		String subject = fields[6][1];
		// "OU=Dev, CN=Alice" becomes "CN=Alice"; a value with no ", " is shown whole.
		int subjectIndex = subject.lastIndexOf(", ");
		if (subjectIndex != -1) {
			subject = subject.substring(subjectIndex + 2);
		}
		summary = "颁发给" + "   " + subject + '\n' + '\n';
		summary += "颁发者";
		String issuer = fields[3][1];
		int issuerIndex = issuer.lastIndexOf(", ");
		if (issuerIndex != -1) {
			issuer = issuer.substring(issuerIndex + 2);
		}
		summary += "   " + issuer + '\n' + '\n';
		// Rows 4 and 5 give the start and end of the validity period, shown as they are stored.
		summary += "有效期从" + "   " + fields[4][1] + "  到   " + fields[5][1];

		summaryArea = new ETextArea(summary, this, left, top, width - CommonMetrics.LINE_OFFSET * 4, CommonMetrics.ITEM_SPACING * 6);
		summaryArea.setLineWrap(true);
		summaryArea.setOpaque(false);
		summaryArea.setEditable(false);

		top += CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING * 6;

		cert.refresh();
	}

}
