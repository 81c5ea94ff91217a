/*
 * Holds best scores and unlock flags in one shared instance and stores them in a private file.
 * Scores live in four int[8] tables, indexed by character and chosen by a key of 1 to 3 with a
 * catch-all fourth table; unlockInfo is a bitmask of the unlock constants. save packs the 32
 * scores, the mask and an XOR check word into 136 big-endian bytes, and load reads them back in
 * the same order.
 */
package com.galnorex.stickyjump;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.cocos2d.nodes.CCDirector;

public class SaveManager {

	public static SaveManager mSharedSaveManager = new SaveManager();
	
	public int unlockInfo;
	public int[] mdEasy;
	public int[] mdMedium;
	public int[] mdHard;
	public int[] mdInsane;
	
	/**
	 * Each flag is one bit, so flags combine with OR: unlockCheer | unlockDog is 2 | 32 = 34.
	 */
	public final static int unlockAd = 1<<0;
	public final static int unlockCheer = 1<<1;
	public final static int unlockMini = 1<<2;
	public final static int unlockDoughy = 1<<3;
	public final static int unlockStud = 1<<4;
	public final static int unlockDog = 1<<5;
	public final static int unlockShark = 1<<6;
	public final static int unlockDolphin = 1<<7;
	
	public SaveManager()
	{
		
		unlockInfo = 0;
		mdEasy = new int[8];
		mdMedium = new int[8];
		mdHard = new int[8];
		mdInsane = new int[8];
		
	}
	
	public static SaveManager sharedSaveManager()
	{
		return(mSharedSaveManager);
	}
	
	public void unlock(int what)
	{
		unlockInfo |= what;
	}
	
	public boolean isLocked(int what)
	{
		// True only when none of the given bits is set; with unlockInfo 2, isLocked(34) gives 2 &
		// 34 = 2, so it returns false.
		return((unlockInfo & what)==0);
	}
	
	public int getScore(int diff,int kind)
	{
		// Keys 1, 2 and 3 pick the first three tables, and any other value reads the insane table;
		// kind must be 0 to 7.
		switch(diff)
		{
		case 1: return(mdEasy[kind]);
		case 2: return(mdMedium[kind]);
		case 3: return(mdHard[kind]);
		default: return(mdInsane[kind]);
		
		}	
	}
	
	public void setScore(Config conf,int score)
	{
		// The table is picked from conf.nPlayers using getScore's mapping, and the slot from
		// conf.nChar; only a strictly higher score replaces the stored one.
		switch(conf.nPlayers)
		{
		case 1:
		{
			if(score > mdEasy[conf.nChar])
				mdEasy[conf.nChar] = score;
			break;
		}
		case 2:
		{
			if(score > mdMedium[conf.nChar])
				mdMedium[conf.nChar] = score;
			break;
		}
		case 3:
		{	
			if(score > mdHard[conf.nChar])
				mdHard[conf.nChar] = score;
			break;
		}
		default:
		{
			if(score > mdInsane[conf.nChar])
				mdInsane[conf.nChar] = score;
			break;
		}
		}
		
		// Writes the file on every call, even when no score changed.
		sharedSaveManager().save();
	}
	
	
	public void reset()
	{
		for(int i=0;i<8;i++)
		{
			mdInsane[i] = mdHard[i] = mdMedium[i] = mdEasy[i] = 0;
		}
		unlockInfo = 0;
	}
	
	public void save()
	{
		try
		{
			// Holds 34 ints: 32 scores, the mask at byte 128 and the check word at byte 132.
			byte[] data = new byte[34*4];
			ByteBuffer buff = ByteBuffer.wrap(data);
			
			for(int i=0;i<32;i++)
			{
				// i/8 picks the table and i%8 the slot: i = 13 writes mdMedium[5] at byte 52.
				switch(i/8)
				{
				case 0: buff.putInt(mdEasy[i%8]); break;
				case 1: buff.putInt(mdMedium[i%8]); break;
				case 2: buff.putInt(mdHard[i%8]); break;
				default: buff.putInt(mdInsane[i%8]); break;
					
				}
			}
			buff.putInt(unlockInfo);
			
			//messy check bits
			int parity=buff.getInt(0);
			for(int i=1;i<33;i++)
			{
				parity ^= buff.getInt(i*4);
			}
			buff.putInt(parity);
			
			OutputStream fOut = CCDirector.sharedDirector().getActivity()
					.openFileOutput("save.dat",Context.MODE_PRIVATE);
			try
			{
				fOut.write(buff.array());
			}
			finally
			{
				fOut.close();
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void load()
	{
		try
		{
			byte[] data = new byte[34*4];
			
			InputStream fIn = CCDirector.sharedDirector().getActivity()
							.openFileInput("save.dat");
			try
			{
				fIn.read(data);
			}
			finally
			{
				fIn.close();
			}
			
			ByteBuffer buff = ByteBuffer.wrap(data);
			
			int parity=buff.getInt(0);
			for(int i=1;i<33;i++)
			{
				parity ^= buff.getInt(i*4);
			}
			
			// A mismatch is only logged; the values read are still loaded below.
			if(parity != buff.getInt(33*4))
			{
				Log.v("WAT","Invalid save...");
			}
			
			for(int i=0;i<32;i++)
			{
				switch(i/8)
				{
				case 0: mdEasy[i%8] = buff.getInt(i*4); break;
				case 1: mdMedium[i%8] = buff.getInt(i*4); break;
				case 2: mdHard[i%8] = buff.getInt(i*4); break;
				default: mdInsane[i%8] = buff.getInt(i*4); break;
				
				}
			}
			unlockInfo = buff.getInt(32*4);
		}
		
		catch(IOException e)
		{
			// Also reached on first run, when no file exists yet, since a missing file throws an
			// IOException; all values then fall back to zero.
			reset();
			e.printStackTrace();
		}
		
	}
	
}
