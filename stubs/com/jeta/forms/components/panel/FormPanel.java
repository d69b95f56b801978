/*
 * Small replacement for the JETA form runtime's FormPanel. It loads a form from the classpath,
 * a list of entries such as <text name="timesteps" label="Time steps"/>, <combo> with <item>
 * children, <check> and <button>, and lays out a label and a component for each entry, four
 * entries to a row. Components are looked up by their name.
 */
package com.jeta.forms.components.panel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FormPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final Map<String, JComponent> components = new HashMap<String, JComponent>();
	/**
	 * Fields always go in a fixed grid of six columns, three label and field pairs a row, and
	 * buttons four a row; the JETA runtime instead lays a form out as its form file specifies.
	 */
	private final JPanel fields = new JPanel(new GridLayout(0, 6, 4, 2));
	private final JPanel buttons = new JPanel(new GridLayout(0, 4, 4, 2));

	public FormPanel(String formName) {
		super(new BorderLayout(0, 4));
		add(fields, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(formName)) {
			if (in == null)
				throw new IllegalArgumentException("Form not found on the classpath: " + formName);
			NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement().getChildNodes();
			for (int i = 0; i < entries.getLength(); i++)
				if (entries.item(i).getNodeType() == Node.ELEMENT_NODE)
					addEntry((Element) entries.item(i));
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read form " + formName, e);
		}
	}

	private void addEntry(Element entry) {
		String label = entry.getAttribute("label");
		JComponent component;
		switch (entry.getTagName()) {
		case "text":
			component = new JTextField(6);
			break;
		case "combo":
			JComboBox<String> combo = new JComboBox<String>();
			NodeList items = entry.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++)
				combo.addItem(items.item(i).getTextContent());
			component = combo;
			break;
		case "check":
			component = new JCheckBox();
			break;
		case "button":
			component = new JButton(label);
			break;
		default:
			throw new IllegalArgumentException("Unknown form entry: " + entry.getTagName());
		}
		component.setName(entry.getAttribute("name"));
		components.put(component.getName(), component);
		if (component instanceof JButton) {
			buttons.add(component);
		} else {
			fields.add(new JLabel(label));
			fields.add(component);
		}
	}

	public JTextField getTextField(String name) {
		return (JTextField) components.get(name);
	}

	@SuppressWarnings("rawtypes")
	public JComboBox getComboBox(String name) {
		return (JComboBox) components.get(name);
	}

	public JCheckBox getCheckBox(String name) {
		return (JCheckBox) components.get(name);
	}

	public AbstractButton getButton(String name) {
		return (AbstractButton) components.get(name);
	}
}
