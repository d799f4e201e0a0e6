/*
 * Shows saved text records and calculation records from DataStore in two tabs and lets the user
 * read, modify, delete, back up, import and export them. Tapping a row stores its position in
 * selectedTextIndex or selectedCalcIndex, and the buttons act on that position. Read returns the
 * text to the caller with result code 60 and finishes. Modify starts ModifyTextActivity with
 * request code 65, and onActivityResult reloads the list. Backup and export go through
 * runWithPermission, which may ask for storage permissions before opening the text backup menu
 * (code 1) or the calculation export dialog (code 2).
 */
package velvazo.helloworld;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import data.CalcRecord;
import data.TextRecord;
import data.TextXmlReader;

@SuppressWarnings("deprecation")

public class LookupTextHistoryActivity extends TabActivity {
	/**
	 * Position of the tapped text row in textRecords. It starts at the int default of 0, which
	 * matches the first record shown after onCreate. The read, modify and delete buttons use it,
	 * and TextHistoryAdapter uses it to decide which radio button is checked.
	 */
	int selectedTextIndex;
	/**
	 * Position of the tapped calculation row in calcRecords. It starts at 0, and the calculation
	 * read button uses it.
	 */
	int selectedCalcIndex;
	EditText editText;
	ListView textListView;
	ListView calcListView;
	
	TextView textHintView;
	Button readButton;
	Button deleteButton;
	Button modifyButton;
	Button backupButton;
	Button calcReadButton;
	Button calcClearAllButton;
	Button calcExportButton;
	TextView calcHintView;
	LinearLayout calcLayout;
	
	/**
	 * Default preferences. onCreate reads display settings from them, and the
	 * "is_permission_allowed" flag stored here lets runWithPermission skip the permission dialog.
	 */
	SharedPreferences prefs;
	/**
	 * Private preference file opened in onCreate together with its editor.
	 */
	SharedPreferences dataPrefs;
	Editor prefsEditor;
	Editor dataEditor;
	
	/**
	 * Lists cached from DataStore. List-view positions index into them, so they are reloaded after
	 * every delete, import, edit or clear, and the adapters are rebuilt from the fresh lists.
	 */
	List<TextRecord> textRecords;
	List<CalcRecord> calcRecords;
	Resources resources;
	
	/**
	 * True only when screen_mode is "landscape", font_size is "24" and isDefaultTheme is set. It
	 * enables the modify button and the backup, import and export actions. When false, those
	 * actions show the message from StringHelper.decode instead.
	 */
	boolean compactMode;
	/**
	 * Collects each required permission that checkSelfPermission does not report as granted and
	 * requests only those. If nothing is missing, it calls onRequestPermissionsResult itself with
	 * a single GRANTED result, so the pending action continues on the same path as a real user
	 * grant.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@SuppressLint("ShowToast")
	private void requestMissingPermissions(int requestCode) {
		List<String> missingPermissions = new ArrayList<>();
		for (String permission : getRequiredPermissions()) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(permission);
			}
		}
		// Only permissions not yet granted are requested. When none are missing, no request is
		// made and onRequestPermissionsResult gets the grant at once.
		if (missingPermissions.size() != 0) {
			// The request API takes an array, so the list is copied into an array of exactly the
			// missing count.
			String[] permissions = new String[missingPermissions.size()];
			missingPermissions.toArray(permissions);
			requestPermissions(permissions, requestCode);
		} else {
			onRequestPermissionsResult(requestCode, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
		}
	}
	
	/**
	 * Routes request code 1 to the text backup menu and code 2 to the calculation export dialog;
	 * any other code does nothing. The stored flag is set only in onRequestPermissionsResult after
	 * a grant. From then on, later taps go straight to the action without the permission dialog.
	 */
	private void runWithPermission(final int requestCode) {
		try {
			/*
			 Below API 23 the permissions are granted at install time, so they are only
			 requested at runtime on API 23 and higher.
			 */
			if (prefs.getBoolean("is_permission_allowed", false)) {
				if (requestCode == 1) {
					showTextBackupMenu();
				}
				else if (requestCode == 2) {
					showCalcExportDialog();
				}
			}
			else { // permission not recorded as allowed yet: on API 23+ show a dialog asking the user to allow it
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// The user must press OK to reach requestMissingPermissions. Touching outside
					// the dialog does not dismiss it.
					Dialog alertDialog = new AlertDialog.Builder(this).
							setMessage(R.string.allow_permission_hint).
							setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									requestMissingPermissions(requestCode);
								}
							}).
							create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}
				else {
					if (requestCode == 1) {
						showTextBackupMenu();
					}
					else if (requestCode == 2) {
						showCalcExportDialog();
					}
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Lists the entries of R.array.backup_text_selection, and the tapped index picks the action.
	 * Index 0 exports through DataStore, 1 imports texts.xml from the backup folder, 2 writes a
	 * plain text file, 3 lists the backup folder's files, and 4 shows instructions. The array
	 * order must match these indices.
	 */
	public void showTextBackupMenu() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(LookupTextHistoryActivity.this);
	    
	    android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {
    	    	// The storage state is read again on each tap of a menu entry, so the mount check
    	    	// reflects the moment of the choice.
    	    	final String sdState = android.os.Environment.getExternalStorageState();
    	    	boolean sdCardExist = sdState.equals(android.os.Environment.MEDIA_MOUNTED);
				// Export asks for confirmation first. The actual write happens in the positive
				// button's handler.
				if (item == 0) {
				    AlertDialog.Builder builder = new AlertDialog.Builder(LookupTextHistoryActivity.this);
				    builder.setMessage(getResources().getString(R.string.texts_export_to_sdcard_hint)).
					setPositiveButton(getResources().getString(R.string.export_name), 
	    	    		new DialogInterface.OnClickListener() {
	    	    			public void onClick(DialogInterface dialog, int id) {
	    	    				String toastContent;
	    	    				if (compactMode) {
		    	    				if (!sdCardExist) {
		    	    					Toast.makeText(LookupTextHistoryActivity.this, resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
		    	    					return;
		    	    				}

			    	    			// Reloads from DataStore before the emptiness check, so an
			    	    			// empty store gives the no-export message and nothing is
			    	    			// written.
			    	    			LookupTextHistoryActivity.this.textRecords = DataStore.getTextRecords();
			    	    			if (LookupTextHistoryActivity.this.textRecords != null && LookupTextHistoryActivity.this.textRecords.size() > 0) {
			    	    				DataStore.exportTextsToSdCard();
			    	    				toastContent = resources.getString(R.string.texts_export_success);
			    	    			}
			    	    			else {
			    	    				toastContent = resources.getString(R.string.no_text_not_export);
			    	    			}
	    	    				}
	    	    				else {
	    	    					// Outside compactMode, the toast text comes from
	    	    					// StringHelper.decode applied to a resource string, and no
	    	    					// export is attempted.
	    	    					toastContent = StringHelper.decode(resources.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26));
	    	    				}
	    	    				
	    	    				Toast.makeText(LookupTextHistoryActivity.this, toastContent, Toast.LENGTH_SHORT).show();
	    	    	        }
	    	    		}).
	    	    		setNegativeButton(getResources().getString(R.string.cancel), 
	    	        		new DialogInterface.OnClickListener() {
	    	    			public void onClick(DialogInterface dialog, int id) {
	    	    				dialog.cancel();
	    	    		   	}
	    	    		});
				    builder.create().show();
    	    	}
	    	    else if (item == 2) { // export the records as a plain text file
	    	    	if (!compactMode) {
	    	    		Toast.makeText(LookupTextHistoryActivity.this, StringHelper.decode(resources.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)), Toast.LENGTH_SHORT).show();
	    	    		return;
	    	    	}
	    	    	
					// Uses the list cached at the last load or refresh, not a fresh DataStore
					// read.
					List<TextRecord> textRecords = LookupTextHistoryActivity.this.textRecords;
					if (textRecords != null && textRecords.size() > 0) {
						if (sdCardExist) {
							String sdDir = android.os.Environment.getExternalStorageDirectory().getPath();	
							// The name is built from DateFormats.fileNameFormat of the current
							// time plus ".txt", and every colon is then removed. For example,
							// "12:30:45.txt" becomes "123045.txt", since FAT-formatted storage
							// rejects colons in file names. The success toast still shows the
							// formatted time with colons.
							String txtFileName = "";
							String backupDir = sdDir + "/IdeaCalc-backup";
							
							Date saveTime = new Date();
							String saveTimeText = DateFormats.fileNameFormat.format(saveTime);
							txtFileName = saveTimeText + ".txt";
							txtFileName = txtFileName.replace(":", "");
							File txtFile = new File(backupDir + "/" + txtFileName);
		    				
		    				// Each record adds four lines and a blank line: label plus title,
		    				// saved time, modified time, then the body. For a record titled "A"
		    				// with body "x", that is the label line ending in "A", the two time
		    				// lines, "x", and an empty line.
		    				String txtContent = "";
		    				for (TextRecord record : textRecords) {
		    					txtContent += (resources.getString(R.string.label_name) + (record.getTitle() + "\n"));
		    					txtContent += (resources.getString(R.string.saved_time_name) + (record.getCreateTime() + "\n"));
		    					txtContent += (resources.getString(R.string.modified_time_name) + (record.getModifyTime() + "\n"));
		    					txtContent += (record.getText() + "\n\n");
		    				}
		    				
		    				try {
		    					// mkdir creates only the last folder level. The storage root it
		    					// sits under comes from getExternalStorageDirectory.
		    					File backupDirectory = new File(backupDir);
		    					if (!backupDirectory.exists()) {
		    						backupDirectory.mkdir();
		    					}
		    					
		    					// If a file with the same name already exists, nothing is written
		    					// and no toast appears.
		    					if (!txtFile.exists()) { 
		    						FileWriter fileWriter = new FileWriter(txtFile);  				
		        					BufferedWriter bw = new BufferedWriter(fileWriter);
		        					// The finally block closes both writers even when the write
		        					// throws. The exception then reaches the outer catch, which
		        					// shows the save-failed toast.
		        					try {
		        						bw.write(txtContent);  
			    						bw.flush();
		        					} finally {
			    						bw.close();
			    						fileWriter.close();
		        					}
			    					Toast.makeText(LookupTextHistoryActivity.this,
			    							String.format(resources.getString(R.string.text_file_saved), saveTimeText),
			    							Toast.LENGTH_LONG).show();
		    					} 
		    				} catch (Exception e) {
		    					e.printStackTrace();
		    					Toast.makeText(LookupTextHistoryActivity.this, resources.getString(R.string.text_file_save_failed), Toast.LENGTH_LONG).show();
		    				}
		    			}
						else {
							Toast.makeText(LookupTextHistoryActivity.this, resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
						}
	    	    	}
	    	    	else {
	    	    		Toast.makeText(LookupTextHistoryActivity.this, resources.getString(R.string.record_empty), Toast.LENGTH_SHORT).show();
	    	    	}
				}
	    	    else if (item == 1) { // import the records from texts.xml
	    	    	if (!compactMode) {
	    	    		Toast.makeText(LookupTextHistoryActivity.this, StringHelper.decode(resources.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)), Toast.LENGTH_SHORT).show();
	    	    		return;
	    	    	}
	
					if (!sdCardExist) {
	    	    		Toast.makeText(LookupTextHistoryActivity.this, resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
	    	    		return;
	    	    	}
    				// This check only warns. The confirmation dialog below is built whether or not
    				// texts.xml exists.
    				String xmlDir = android.os.Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
    				if (!new File(xmlDir + "/texts.xml").exists()) {
    					Toast.makeText(LookupTextHistoryActivity.this, resources.getString(R.string.text_xml_file_not_exist), Toast.LENGTH_SHORT).show();
    				}
	    		    new AlertDialog.Builder(LookupTextHistoryActivity.this).
	    		    setTitle(resources.getString(R.string.hint)).
	    			setMessage(resources.getString(R.string.texts_import_hint)).
	    			setNegativeButton(resources.getString(R.string.cancel), 
	    					new DialogInterface.OnClickListener() {
	    							public void onClick(DialogInterface dialog, int id) {
	    							}
	    					}).
	    			setPositiveButton(resources.getString(R.string.ok), 
	            		new DialogInterface.OnClickListener() {
	           		   		// Reads texts.xml with TextXmlReader and merges each backup record
	           		   		// into DataStore by creation time. If no records are read, or the list
	           		   		// is empty, only the xml_empty toast appears.
	           		   		public void onClick(DialogInterface dialog, int id) {
	           		   			String toastContent;
	           		   			String sdDir = android.os.Environment.getExternalStorageDirectory().getPath();	
	           		   			String xmlDir = sdDir + "/IdeaCalc-backup";
	           		   			TextXmlReader xmlHelper = new TextXmlReader(xmlDir, "texts.xml");
	           		   			List<TextRecord> backupTextRecords = xmlHelper.readTextRecords();
	           		   			if (backupTextRecords != null && backupTextRecords.size() > 0) {
	           		   				// Worked case for a backup record created T1 and modified M2.
	           		   				// A local record T1/M1 is overwritten by the backup. A local
	           		   				// record T1/M2 is left as is. If no local record has T1, the
	           		   				// backup record is added.
	           		   				for (TextRecord backupRecord : backupTextRecords) {
	           		   					System.out.println("text=" + backupRecord.getCreateTime());
	           		   					boolean nowSameTextTimeRecord = false;
	           		   					boolean nowSameTextButNotSameTimeRecord = false;
	           		   					// The store is re-read for every backup record, so records
	           		   					// added earlier in this import take part in the match. If
	           		   					// the file holds two records with the same creation time,
	           		   					// the first is added and the second is compared against
	           		   					// it.
	           		   					List<TextRecord> curTextRecords = DataStore.getTextRecords();
	           		   					for (TextRecord curRecord : curTextRecords) {	
	           		   						if (backupRecord.getCreateTime().equals(curRecord.getCreateTime())) {
	           		   							if (!backupRecord.getModifyTime().equals(curRecord.getModifyTime())) { //若本地的记录和备份的记录的文本创建时间相同，但是修改时间不同，那么就用备份的覆盖掉本地记录，或者被备份的记录被修改了
	           		   								nowSameTextButNotSameTimeRecord = true;							
	           		   								nowSameTextTimeRecord = true;
	           		   							}
	           		   							else
	           		   								nowSameTextTimeRecord = true;
	           		   						}							
	           		   					}
	           		   					
	           		   					if (nowSameTextTimeRecord == true && nowSameTextButNotSameTimeRecord == true) { //若文本创建时间相同但修改时间不同，那么就覆盖本地记录
	           		   						DataStore.updateTextRecord(backupRecord.getCreateTime(), backupRecord.getCreateTime(), backupRecord.getModifyTime(), backupRecord.getTitle(), backupRecord.getText(), backupRecord.getRemark());
	           		   					}									
	           		   					else if (nowSameTextTimeRecord == false) { //若本地没有对应的记录，则直接添加备份中的记录
		           		   					DataStore.addTextRecord(backupRecord.getCreateTime(), backupRecord.getModifyTime(), backupRecord.getTitle(), backupRecord.getText(), backupRecord.getRemark());
	           		   					}
	           		   					
	           		   					// After each merged record, the hint shows the modified
	           		   					// time of the store's first record, or is cleared if it
	           		   					// has none.
	           		   					LookupTextHistoryActivity.this.textRecords = DataStore.getTextRecords();
	           		   					String modifyTime = LookupTextHistoryActivity.this.textRecords.get(0).getModifyTime();
	           		   					String content = "";
	           		   					if (modifyTime != null && !modifyTime.equals("")) {
	           		   						content = resources.getString(R.string.modified_time_name) + modifyTime;
	           		   					}
	           		   					textHintView.setText(content);
	           		   				}
	
	           		   				// Rebuilds the adapter from the merged store and fills the
	           		   				// editor and buttons from record 0, using the same rules as
	           		   				// onCreate. The modify button is enabled only in compactMode.
	           		   				LookupTextHistoryActivity.this.textRecords = DataStore.getTextRecords();
	    									TextHistoryAdapter textHistoryAdapter = new TextHistoryAdapter(LookupTextHistoryActivity.this.textRecords);
	    									textListView.setAdapter(textHistoryAdapter);	
	    									
	    									if (LookupTextHistoryActivity.this.textRecords != null && LookupTextHistoryActivity.this.textRecords.size() > 0) {
	    			    						editText.setText(LookupTextHistoryActivity.this.textRecords.get(0).getText());
	    			    						readButton.setEnabled(true);
	    										if (compactMode) {
	    											modifyButton.setEnabled(true);
	    										}
	    										else {
	    											modifyButton.setEnabled(false);
	    										}
	    			    						deleteButton.setEnabled(true);	    						
	    			    					}
	    									else {
	    										editText.setText("");
	    			    						readButton.setEnabled(false);
	    										modifyButton.setEnabled(false);
	    			    						deleteButton.setEnabled(false);
	    									}
	           		   					
	           		   					toastContent = resources.getString(R.string.texts_import_success);
	           		   				}
	           		   				else {
	           		   					toastContent = resources.getString(R.string.xml_empty);
	           		   				}
	           		   				
	           		   				Toast.makeText(LookupTextHistoryActivity.this, toastContent, Toast.LENGTH_SHORT).show();
	           		   			}
	           			}).show();
	    	    }
	    	    else if (item == 3) { // list the backup files and offer to open or delete one
	    	    	if (sdCardExist) {
	    	    		try {
	    	    			AlertDialog.Builder fileListBuilder = new AlertDialog.Builder(LookupTextHistoryActivity.this);
	    	    			String backupDir = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
	    	    			// listFiles gives null when the folder is missing or unreadable. The
	    	    			// null check sends that case, like an empty folder, to the no-files
	    	    			// toast.
	    	    			final File[] files = new File(backupDir).listFiles();
	    	    			if (files != null && files.length > 0) {
	    	    				// directories first, then files by name in descending order
	    	    				Arrays.sort(files, new Comparator<File>() {
	    	    					// Example: a folder "x" and files "a.txt" and "b.txt" sort as
	    	    					// x, b.txt, a.txt. The name comparison is reversed by
	    	    					// comparing second against first.
	    	    					@Override
	    	    					public int compare(File first, File second) {
	    	    						if (first.isDirectory() && second.isFile()) {
	    	    							return -1;
	    	    						}
	    	    						if (first.isFile() && second.isDirectory()) {
	    	    							return 1;
	    	    						}
	    	    						return second.getName().compareTo(first.getName());
	    	    					}
	    	    				});
	    	    				// fileNames follows the sorted array, so the tapped index in the
	    	    				// dialog is also the index into files.
	    	    				CharSequence[] fileNames = new CharSequence[files.length];
	    	    				for (int i = 0; i < files.length; i++) {
	    	    					fileNames[i] = files[i].getName();
	    	    				}
	    	    				fileListBuilder.setItems(fileNames, new DialogInterface.OnClickListener() {
	    	    					// Shows a second list from R.array.operate_textfile_selection.
	    	    					// Entry 0 opens the chosen file, and entry 1 deletes it.
	    	    					public void onClick(DialogInterface fileDialog, final int fileIndex) {
	    	    						AlertDialog.Builder operationBuilder = new AlertDialog.Builder(LookupTextHistoryActivity.this);
	    	    						DialogInterface.OnClickListener operationListener = new DialogInterface.OnClickListener() {
	    	    							public void onClick(DialogInterface operationDialog, int operation) {
	    	    								if (operation == 0) {
	    	    									// Opens the file as text/plain through an
	    	    									// ACTION_VIEW intent with a file Uri. The chosen app
	    	    									// is started in a new task.
	    	    									Intent intent = new Intent(Intent.ACTION_VIEW);
	    	    									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	    									intent.setDataAndType(Uri.fromFile(files[fileIndex]), "text/plain");
	    	    									startActivity(intent);
	    	    								}
	    	    								else if (operation == 1) {
	    	    									// The deleted-file toast appears only when delete
	    	    									// reports success. The open file list is not
	    	    									// refreshed.
	    	    									if (files[fileIndex].delete())
	    	    										Toast.makeText(LookupTextHistoryActivity.this, resources.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
	    	    								}
	    	    							}
	    	    						};
	    	    						operationBuilder.setItems(resources.getStringArray(R.array.operate_textfile_selection), operationListener);
	    	    						operationBuilder.show();
	    	    					}
	    	    				});
	    	    				fileListBuilder.show();
	    	    				return;
	    	    			}
	    	    			Toast.makeText(LookupTextHistoryActivity.this, resources.getString(R.string.no_files_in_directory), Toast.LENGTH_SHORT).show();
	    	    			return;
	    	    		}
	    	    		catch (Resources.NotFoundException e) {
	    	    			e.printStackTrace();
	    	    			return;
	    	    		}
	    	    	}
	    	    	Toast.makeText(LookupTextHistoryActivity.this, resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
	    	    }
	    	    else if (item == 4) {
	    	    	new AlertDialog.Builder(LookupTextHistoryActivity.this).
	    		    setTitle(resources.getString(R.string.hint)).
	    			setMessage(resources.getString(R.string.text_backup_instruction)).
	    			setPositiveButton(resources.getString(R.string.yes_i_know), 
	    					new DialogInterface.OnClickListener() {
	    							public void onClick(DialogInterface dialog, int id) {
	    							}
	    					}).show();
	    	    }
	    	}
	    };
	      
	    builder.setItems(resources.getStringArray(R.array.backup_text_selection), listener);
	    builder.show();
	}
	
	/**
	 * Same flow as export entry 0 of the text backup menu, but for calculation records, and it
	 * reuses the text export strings in its toasts. The storage state is read when the dialog is
	 * built, not when the export button is pressed.
	 */
	public void showCalcExportDialog() {
		final String sdState = android.os.Environment.getExternalStorageState();
    	boolean sdCardExist = sdState.equals(android.os.Environment.MEDIA_MOUNTED);
	    AlertDialog.Builder builder = new AlertDialog.Builder(LookupTextHistoryActivity.this);
	    builder.setMessage(getResources().getString(R.string.calc_record_export_to_sdcard_hint)).
		setPositiveButton(getResources().getString(R.string.export_name), 
    		new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int id) {
    				String toastContent;
    				if (compactMode) {
	    				if (!sdCardExist) {
	    					Toast.makeText(LookupTextHistoryActivity.this, resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
	    					return;
	    				}

    	    			// Reloads calcRecords before the emptiness check, so an empty store shows
    	    			// the no-export message.
    	    			LookupTextHistoryActivity.this.calcRecords = DataStore.getCalcRecords();
    	    			if (LookupTextHistoryActivity.this.calcRecords != null && LookupTextHistoryActivity.this.calcRecords.size() > 0) {
    	    				DataStore.exportCalcRecordsToSdCard();
    	    				toastContent = resources.getString(R.string.texts_export_success);
    	    			}
    	    			else {
    	    				toastContent = resources.getString(R.string.no_text_not_export);
    	    			}
    				}
    				else {
    					toastContent = StringHelper.decode(resources.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26));
    				}
    				
    				Toast.makeText(LookupTextHistoryActivity.this, toastContent, Toast.LENGTH_SHORT).show();
    	        }
    		}).
    		setNegativeButton(getResources().getString(R.string.cancel), 
        		new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int id) {
    				dialog.cancel();
    		   	}
    		});
	    builder.create().show();
	}
	
	/**
	 * Must run after onCreate inflates the tab layout into the TabHost. Before that, findViewById
	 * finds none of these ids.
	 */
	public void bindViews() {
		editText = (EditText) findViewById(R.id.text_history_edittext);
		textListView = (ListView)findViewById(R.id.text_history_listView);
		calcListView = (ListView)findViewById(R.id.calc_history_listView);
		
		textHintView = (TextView)findViewById(R.id.text_history_hint);
		readButton = (Button)findViewById(R.id.text_history_read);
		deleteButton = (Button)findViewById(R.id.text_history_delete);
		modifyButton = (Button)findViewById(R.id.text_history_modify);
		backupButton = (Button)findViewById(R.id.text_history_backup);
		calcReadButton = (Button)findViewById(R.id.calc_record_history_button_read);
		calcClearAllButton = (Button)findViewById(R.id.calc_record_history_button_clear_all);
		calcExportButton = (Button)findViewById(R.id.calc_record_history_button_export_to_sd_card);
		calcHintView = (TextView)findViewById(R.id.calc_record_history_hint);
		calcLayout = (LinearLayout)findViewById(R.id.calc_record_history_textviewLayout);
	}
	
	/**
	 * The two storage permissions that requestMissingPermissions checks one by one.
	 */
	public List<String> getRequiredPermissions() {
		return Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}
	
	/**
	 * Returns the shorter screen side in pixels. onCreate sets each tab's height to 14% of it; for
	 * a 1080×1920 display that is (int)(1080 × 0.14) = 151 pixels.
	 */
	public float getMinScreenSide() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float minSide = Math.min(dm.widthPixels, dm.heightPixels);
		return minSide;
	}
	
	/**
	 * Re-reads resources and nulls every view field. onCreate calls it right before bindViews
	 * assigns them again.
	 */
	public void releaseViews() {
		resources = getResources();
		editText = null;
		textListView = null;
		calcListView = null;
		textHintView = null;
		readButton = null;
		deleteButton = null;
		modifyButton = null;
		backupButton = null;
		calcReadButton = null;
		calcClearAllButton = null;
		calcExportButton = null;
		calcHintView = null;
		calcLayout = null;
	}
	
	/**
	 * Handles only the modify request (65) when it returns result code 70. The returned title and
	 * text are compared with the cached record at selectedTextIndex. If both match, the toast
	 * reports "unmodified". Otherwise the list is reloaded from DataStore and the hint and editor
	 * show the record at that same index.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);			
		if (requestCode == 65) {
			if (resultCode == 70) {
				String modifiedTitle = intent.getStringExtra("title");
				String modifiedText = intent.getStringExtra("text");
				String toastContent;
				try {
					String text = textRecords.get(selectedTextIndex).getText();
					String title = textRecords.get(selectedTextIndex).getTitle();
					if (text.equals(modifiedText) && title.equals(modifiedTitle)) {
						toastContent = getResources().getString(R.string.record_unmodified);
					}
					else {
						textRecords = DataStore.getTextRecords();
						TextHistoryAdapter textHistoryAdapter = new TextHistoryAdapter(textRecords);
						textListView.setAdapter(textHistoryAdapter);
						textHistoryAdapter.refresh();
						String modifyTime = textRecords.get(selectedTextIndex).getModifyTime();
						String content = "";
						if (modifyTime != null && !modifyTime.equals("")) {
							content = resources.getString(R.string.modified_time_name) + modifyTime;
						}
						textHintView.setText(content);
						editText.setText(textRecords.get(selectedTextIndex).getText());
						toastContent = getResources().getString(R.string.record_modified);
					}
					
					Toast.makeText(LookupTextHistoryActivity.this, toastContent, Toast.LENGTH_SHORT).show();
				}
				catch (Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Window flags are set from preferences before any content is added. The layout is then
	 * inflated into the tab content, the two tabs are added and styled, and the views are bound.
	 * After that the records are loaded into adapters, the button states are set and the listeners
	 * are attached. The listeners read fields that are filled in earlier in this method, so this
	 * order matters.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences checkBoxPrefs = PreferenceManager.getDefaultSharedPreferences(this); 
		if (checkBoxPrefs.getBoolean("portrait_mode_check_box", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // set screen orientation to portrait
		}
		if (checkBoxPrefs.getBoolean("full_screen_check_box", false)) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Full-screen mode sets FLAG_FULLSCREEN on the window attributes and also lets the
			// layout extend past screen decorations.
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// Without the preference, both flags are cleared, so the window returns to the normal
			// layout.
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(params);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		if (checkBoxPrefs.getBoolean("keep_screen_on_check_box", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep screen on
		}	

		final TabHost tabHost = getTabHost();
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// attachToRoot is true, so both tab layouts become children of the tab content view. The
		// tab specs below then find them by id.
		inflater.inflate(R.layout.lookup_text_history, tabHost.getTabContentView(), true);
		resources = getResources();
		TabSpec tab1 = tabHost.newTabSpec("tab1")
			.setIndicator(resources.getString(R.string.saved_history))
			.setContent(R.id.text_history_relativeLayout);
		tabHost.addTab(tab1);
		TabSpec tab2 = tabHost.newTabSpec("tab2")
			.setIndicator(resources.getString(R.string.calc_history))
			.setContent(R.id.calc_record_history_relativeLayout);
		tabHost.addTab(tab2);
		
		ViewGroup vg=tabHost.getTabWidget();  
		// Each tab is sized from the shorter screen side and gets 20dip title text. The current
		// tab is drawn blue with white text, and the others white with black text. The change
		// listener below reapplies these colors whenever the tab changes.
		for (int i = 0; i < vg.getChildCount(); i++) {
			vg.getChildAt(i).getLayoutParams().height = (int)(getMinScreenSide() * 0.14);
			TextView tv = (TextView)getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			if (tabHost.getCurrentTab() == i) {
				vg.getChildAt(i).setBackgroundColor(resources.getColor(R.color.blue));
				tv.setTextColor(resources.getColor(R.color.white));
			}
			else {
				vg.getChildAt(i).setBackgroundColor(resources.getColor(R.color.white));
				tv.setTextColor(resources.getColor(R.color.black));
			}
		}
		
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
	        public void onTabChanged(String tabId) {
				for (int i = 0; i < getTabWidget().getChildCount(); i++) {
					View view = getTabWidget().getChildAt(i);
					TextView tv = (TextView)getTabWidget().getChildAt(i).findViewById(android.R.id.title);
					if (tabHost.getCurrentTab() == i) {
						view.setBackgroundColor(resources.getColor(R.color.blue));
						tv.setTextColor(resources.getColor(R.color.white));
					}
					else {
						view.setBackgroundColor(resources.getColor(R.color.white));
						tv.setTextColor(resources.getColor(R.color.black));
					}
				}
	        }
	    });
		
		releaseViews();
		bindViews();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		dataPrefs = getSharedPreferences("mySharedPreferences", Activity.MODE_PRIVATE);
		dataEditor = dataPrefs.edit();
		// The font size and screen mode are stored as strings, so compactMode compares them with
		// "24" and "landscape".
		String textSize = prefs.getString("font_size", "28");
		String screenMode = prefs.getString("screen_mode", "normal");
		boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		
		String content;
		textRecords = DataStore.getTextRecords();
		calcRecords = DataStore.getCalcRecords();
		final TextHistoryAdapter textHistoryAdapter = new TextHistoryAdapter(textRecords);
		textListView.setAdapter(textHistoryAdapter);
		textListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		compactMode = screenMode.equals("landscape") && textSize.equals("24") && isDefaultTheme;
		// With the default theme, the calculation history layout is disabled.
		if (isDefaultTheme) {
			calcLayout.setEnabled(false);
		}
		
		// The first record is shown in the editor, which matches the default selectedTextIndex of
		// 0. With no records, the editor is emptied and the read, modify and delete buttons are
		// disabled.
		if (textRecords != null && textRecords.size() > 0) {
			editText.setText(textRecords.get(0).getText());
			readButton.setEnabled(true);
			if (compactMode) {
				modifyButton.setEnabled(true);
			}
			else {
				modifyButton.setEnabled(false);
			}
			deleteButton.setEnabled(true);
			
			content = "";
			String modifyTime = DataStore.getTextRecords().get(0).getModifyTime();
			if (modifyTime != null && !modifyTime.equals("")) {
				content = resources.getString(R.string.modified_time_name) + modifyTime;
			}
			textHintView.setText(content);
		}
		else {
			editText.setText("");
			readButton.setEnabled(false);
			modifyButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
		
		// The clear-all and export buttons follow the stored calculation count. The calculation
		// read button stays enabled and checks the count itself when tapped.
		if (DataStore.getCalcRecordCount() > 0) {
			calcClearAllButton.setEnabled(true);
			calcExportButton.setEnabled(true);
		}
		else {
			calcClearAllButton.setEnabled(false);
			calcExportButton.setEnabled(false);
		}
		
		// Returns the selected record's text in the "history_text" extra with result code 60, then
		// closes this screen.
		readButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LookupTextHistoryActivity.this, HelloWorldActivity.class);
				String text = textRecords.get(selectedTextIndex).getText();
				intent.putExtra("history_text", text);
				setResult(60, intent);
				finish();
			}
		});
				
		deleteButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LookupTextHistoryActivity.this);
				builder.setMessage(getResources().getString(R.string.be_sure_to_delete_this_record)).
				setPositiveButton(getResources().getString(R.string.ok), 
	    		new DialogInterface.OnClickListener() {
	    			// Deletes by position, reloads and rebuilds the list, then clamps the
	    			// selection to the last row. Example: with 3 records and index 2 deleted, 2
	    			// remain and the index becomes 1. The editor and hint are then filled from
	    			// record 0.
	    			public void onClick(DialogInterface dialog, int id) {	
	    				DataStore.deleteTextRecord(selectedTextIndex);
		 				textRecords = DataStore.getTextRecords();
						TextHistoryAdapter textHistoryAdapter = new TextHistoryAdapter(textRecords);
						textListView.setAdapter(textHistoryAdapter);
	    				if (textRecords != null && textRecords.size() > 0) {
	    					if (selectedTextIndex > textRecords.size() - 1) {
	    						selectedTextIndex = textRecords.size() - 1;
	    					}
	    				}
	    				textHistoryAdapter.refresh();	
	    				String content = "";
	    				if (textRecords != null && textRecords.size() > 0) {
	    					editText.setText(textRecords.get(0).getText());
	    					readButton.setEnabled(true);
	    					if (compactMode) {
		    					modifyButton.setEnabled(true);	
		    				}
	    					else {
	    						modifyButton.setEnabled(false);	
	    					}
	    					deleteButton.setEnabled(true);
	    					
	    					content = "";
	    					String modifyTime = textRecords.get(0).getModifyTime();
	    					if (modifyTime != null && !modifyTime.equals("")) {
	    						content = resources.getString(R.string.modified_time_name) + modifyTime;
	    					}
	    				}
	    				else {
	    					editText.setText("");
	    					readButton.setEnabled(false);
	    					modifyButton.setEnabled(false);
	    					deleteButton.setEnabled(false);
	    				}
	    				textHintView.setText(content);
	    				Toast.makeText(LookupTextHistoryActivity.this, getResources().getString(R.string.record_deleted), Toast.LENGTH_SHORT).show();
	    	       }
	    		}).
	    		setNegativeButton(getResources().getString(R.string.cancel), 
	        		new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int id) {
	    				dialog.cancel();
	    		   	}
	    		});
				builder.create().show();
			}
		});
		
		modifyButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// Sends every field of the selected record to ModifyTextActivity under request
					// code 65, which onActivityResult matches. A null modify time is sent as "" so
					// the extra always holds a string.
					TextRecord record = DataStore.getTextRecord(selectedTextIndex);
					Intent intent = new Intent();
					intent.putExtra("position", selectedTextIndex);
					intent.putExtra("title", record.getTitle());
					intent.putExtra("createTime", record.getCreateTime());
					String modifyTime = record.getModifyTime();
					if (modifyTime == null) {
						modifyTime = "";
					}
					intent.putExtra("modifyTime", modifyTime);
					intent.putExtra("text", record.getText());
					intent.putExtra("remark", record.getRemark());
					intent.setClass(LookupTextHistoryActivity.this, ModifyTextActivity.class);
					startActivityForResult(intent, 65);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		backupButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Request code 1 makes the permission flow end in showTextBackupMenu.
				runWithPermission(1);
			}
		});
		
		calcReadButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Returns the text at selectedCalcIndex with result code 60, like the text read
				// button. Nothing happens when the store is empty.
				if (DataStore.getCalcRecordCount() > 0) {
					Intent intent = new Intent();
					intent.setClass(LookupTextHistoryActivity.this, HelloWorldActivity.class);
					String text = calcRecords.get(selectedCalcIndex).getText();
					intent.putExtra("history_text", text);
					setResult(60, intent);
					finish();
				}
			}
		});
				
		calcClearAllButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (DataStore.getCalcRecordCount() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(LookupTextHistoryActivity.this);
					builder.setMessage(getResources().getString(R.string.be_sure_to_delete_all_records)).
					setPositiveButton(getResources().getString(R.string.ok), 
		    		new DialogInterface.OnClickListener() {
		    			// The count is checked again when OK is pressed, since the store may have
		    			// changed after the dialog opened. After clearing, the list is rebuilt
		    			// from the empty store and the clear and export buttons are disabled. Any
		    			// exception is ignored.
		    			public void onClick(DialogInterface dialog, int id) {
		    				try {
		    					if (DataStore.getCalcRecordCount() > 0) {
		    						DataStore.clearCalcRecords();
		    						calcRecords = DataStore.getCalcRecords();
		    						CalcHistoryAdapter calcHistoryAdapter = new CalcHistoryAdapter(calcRecords);
		    						calcListView.setAdapter(calcHistoryAdapter);
		    						calcHistoryAdapter.refresh();
		    			
		    						calcClearAllButton.setEnabled(false);
		    						calcExportButton.setEnabled(false);
		    					}
		    				} catch (Exception ex) {
		    					
		    				}
		    	       }
		    		}).
		    		setNegativeButton(getResources().getString(R.string.cancel), 
		        		new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int id) {
		    				dialog.cancel();
		    		   	}
		    		});
					builder.create().show();
				}
			}
		});
		
		calcExportButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Request code 2 makes the permission flow end in showCalcExportDialog.
				runWithPermission(2);
			}
		});
		
		textListView.setOnItemClickListener(new OnItemClickListener() {              		 
			// Updates only the rows currently on screen, since getChildCount counts visible
			// children. It checks the tapped row's radio button, unchecks the others, and shows
			// the tapped record's modified time from a fresh DataStore read. Rows scrolled in
			// later are set by TextHistoryAdapter.getView from selectedTextIndex.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedTextIndex = position;
				LinearLayout v;
				for (int i = 0; i < parent.getChildCount(); i++) {
					v = (LinearLayout)parent.getChildAt(i);       				
					RadioButton radioButton = (RadioButton)v.findViewById(R.id.text_history_listview_radiobutton);
					if (v == view) {
						radioButton.setChecked(true);
						
						String content = "";
						String modifyTime = DataStore.getTextRecords().get(position).getModifyTime();
						if (modifyTime != null && !modifyTime.equals("")) {
							content = resources.getString(R.string.modified_time_name) + modifyTime;
						}
						textHintView.setText(content);
					}
					else {
						radioButton.setChecked(false);
					}
				}
				editText.setText(textRecords.get(position).getText());
			}
		});
					
		calcRecords = DataStore.getCalcRecords();
		// The calculation list is loaded again here, just before its adapter is built.
		final CalcHistoryAdapter calcHistoryAdapter = new CalcHistoryAdapter(calcRecords);
		calcListView.setAdapter(calcHistoryAdapter);
		calcListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		calcListView.setOnItemClickListener(new OnItemClickListener() {              		 
			// Highlights the tapped visible row light gray and paints every other visible row
			// white.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedCalcIndex = position;
				LinearLayout v;
				for (int i = 0; i < parent.getChildCount(); i++) {
					v = (LinearLayout)parent.getChildAt(i);
					LinearLayout itemLayout = (LinearLayout)v.findViewById(R.id.calc_history_listview_LinearLayout);
					itemLayout.setBackgroundColor((v == view) ? Color.LTGRAY : Color.WHITE);
				}
			}
		});
		
		// In compactMode, the calculation hint view is removed from the layout.
		if (compactMode) {
			calcHintView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (requestCode == 1) {
				showTextBackupMenu();
			}
			else if (requestCode == 2) {
				showCalcExportDialog();
			}
			prefsEditor.putBoolean("is_permission_allowed", true);
			prefsEditor.commit();
		}
		else {
			Toast.makeText(LookupTextHistoryActivity.this, R.string.not_allow_permission_hint, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	 /**
	  * Adapts the text records into rows showing the title and creation time. getItem and
	  * getItemId both return the position, not the record. Rows are reused through the holder
	  * stored as the view's tag. The creation time is black when the record has a modified time
	  * and gray when it does not, and the radio button mirrors selectedTextIndex.
	  */
	 class TextHistoryAdapter extends BaseAdapter {
		 List<TextRecord> textRecords;
		 TextItemHolder holder;	
		 public TextHistoryAdapter(List<TextRecord> textRecords) {
			 this.textRecords = textRecords;
		 }
		 
		 public void refresh() {
		}
		
		 @Override
		 public int getCount() {
			 // A null or empty list gives 0 rows, so getView is never asked for a position.
			 return (textRecords != null && textRecords.size() > 0) ? textRecords.size() : 0;		
		 }
		 
		 @Override
		 public Object getItem(int position) {
			 return position;
		 }

		 @Override
		 public long getItemId(int position) {
			 return position;
		 }
		 
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 if (convertView == null) {
				 convertView = getLayoutInflater().inflate(R.layout.text_history_listview, parent, false);
				 holder = new TextItemHolder();
			     holder.titleView = (TextView) convertView.findViewById(R.id.text_history_listview_TextItem1);
			     holder.timeView = (TextView) convertView.findViewById(R.id.text_history_listview_TextItem2);
			     holder.radioButton = (RadioButton) convertView.findViewById(R.id.text_history_listview_radiobutton);
			     convertView.setTag(holder);
			 }
			 else{
				   holder = (TextItemHolder)convertView.getTag();
			 }
			 holder.titleView.setText(textRecords.get(position).getTitle());
			 holder.timeView.setText(textRecords.get(position).getCreateTime());	 
			 if (textRecords.get(position).getModifyTime() != null && !textRecords.get(position).getModifyTime().equals("")) {
				 holder.timeView.setTextColor(resources.getColor(R.color.black));
			 }
			 else {
				 holder.timeView.setTextColor(resources.getColor(R.color.gray));
			 }
			 if (position == selectedTextIndex) {
				 holder.radioButton.setChecked(true);
			 }
			 else {
				 holder.radioButton.setChecked(false);
			 }
			 
			 return convertView;
		 }	
	 }
	 
	 /**
	  * Caches a text row's views so a reused row skips findViewById.
	  */
	 class TextItemHolder {
		 TextView titleView;
		 TextView timeView;
		 RadioButton radioButton;
	 }
	 
	 /**
	  * Adapts calculation records into rows showing each record's text and time. It reuses rows
	  * through a CalcItemHolder tag, and getItem and getItemId return the position.
	  */
	 class CalcHistoryAdapter extends BaseAdapter {
		 List<CalcRecord> calcRecords;
		 CalcItemHolder holder;
		 public CalcHistoryAdapter(List<CalcRecord> calcRecords) {
			 this.calcRecords = calcRecords;
		 }
		 
		 public void refresh() {
		}
		
		 @Override
		 public int getCount() {
			 return (calcRecords != null && calcRecords.size() > 0) ? calcRecords.size() : 0;		
		 }
		 
		 @Override
		 public Object getItem(int position) {
			 return position;
		 }

		 @Override
		 public long getItemId(int position) {
			 return position;
		 }
		 
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 if (convertView == null) {
				 convertView = getLayoutInflater().inflate(R.layout.calc_history_listview, parent, false);
				 holder = new CalcItemHolder();
			     holder.titleView = (TextView) convertView.findViewById(R.id.calc_history_listview_TextItem1);
			     holder.timeView = (TextView) convertView.findViewById(R.id.calc_history_listview_TextItem2);
			     convertView.setTag(holder);
			 }
			 else{
				   holder = (CalcItemHolder)convertView.getTag();
			 }
			 holder.titleView.setText(calcRecords.get(position).getText());
			 holder.timeView.setText(calcRecords.get(position).getTime());	 

			 return convertView;
		 }
	
	 }
	 
	 /**
	  * Caches a calculation row's two text views for reuse.
	  */
	 class CalcItemHolder {
		 TextView titleView;
		 TextView timeView;
	 }
}
